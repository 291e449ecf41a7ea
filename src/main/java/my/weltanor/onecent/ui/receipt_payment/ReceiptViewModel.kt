/*
 * Fetches one transaction over REST and turns it into the display-ready ReceiptViewEntity that the
 * receipt screen observes. getReceiptDetail subscribes to the repository call, maps a successful
 * non-null body and posts the result to receipt. Each subscription's dispose is queued in
 * cancellations, and onCleared runs them all when the ViewModel is discarded.
 */
package my.weltanor.onecent.ui.receipt_payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ReceiptViewEntity
import my.weltanor.onecent.utils.entities.TransActionHistoryModel
import my.weltanor.onecent.utils.users.UserProvider
import my.weltanor.onecent.utils.either

class ReceiptViewModel : ViewModel() {

    /**
     * Written with postValue, which may be called from any thread; the activity observes it.
     */
    val receipt = MutableLiveData<ReceiptViewEntity>()

    /**
     * Holds one dispose action per getReceiptDetail call, so repeated calls add entries until
     * onCleared clears them.
     */
    private val cancellations = mutableListOf<() -> Unit>()

    fun getReceiptDetail(transActionID: String) {
        // If the repository returns null, subscription stays null and the queued dispose does
        // nothing. The error handler is empty, so a failed or unsuccessful response leaves receipt
        // unchanged.
        val subscription = RestRepository.getTransActionDetail(transActionID)?.subscribe({
            if (it.isSuccessful && it.body() != null) {
                (it.body() as TransActionHistoryModel?)?.apply {
                        receipt.postValue(mapTransActionToReceiptView(this))
                    }
            }
        }, {})
        cancellations.add { subscription?.dispose() }
    }

    override fun onCleared() {
        cancellations.forEach { it() }
        cancellations.clear()
        super.onCleared()
    }

    private fun mapTransActionToReceiptView(transaction: TransActionHistoryModel): ReceiptViewEntity {
        return ReceiptViewEntity(
            date = Gen.dateTimeByUnixTime(transaction.transactionDate * 1000, "dd MMM yyyy"),
            time = Gen.dateTimeByUnixTime(transaction.transactionDate * 1000, "HH:mm:ss"),
            miniDateTime = Gen.dateTimeByUnixTime(transaction.transactionDate * 1000, "dd/MM/yy hh:mm:ss a"),
            description = either(transaction.notes, transaction.description),
            amount = transaction.transactionAmount,
            senderTitle = "${transaction.originName?.capitalize()}\n(@${transaction.originWalletName})",
            senderFirstWord = transaction.originName?.take(1)?.capitalize(),
            receiverFirstWord = transaction.destinationName?.take(1)?.capitalize(),
            senderImageUrl = Gen.getAvatarURL(transaction.originWalletName ?: ""),
            destinationWalletName = transaction.destinationWalletName,
            destinationName = transaction.destinationName,
            receiverImageUrl = Gen.getAvatarURL(transaction.destinationWalletName ?: ""),
            destinationUser = transaction.destinationUser,
            receiverTitle = "${transaction.destinationName?.capitalize()}\n(@${transaction.destinationWalletName})",
            miniWalletName = transaction.originWalletName,
            transactionID = transaction.trackingNumber,
            mobileNumber = UserProvider.getUser()?.mobile,
            cashback = transaction.cashback,
            transactionType = transaction.transactionType,
            originWalletName = transaction.originWalletName,
            miniNameFamily = transaction.originName
        )

    }


}
