/*
 * Sends a wallet top-up request through WalletRepo and reports the outcome to the registered
 * AddMoneyNavigator. The subscription is kept in compositeDisposable. A successful response passes
 * its body url to onSuccess. An error response has its body parsed with Gson into ErrorModel, and
 * its error_description goes to onError. A thrown error calls onError(null).
 */
package my.weltanor.onecent.ui.wallets

import com.google.gson.Gson
import my.weltanor.onecent.data.WalletRepo
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ChargeBalanceModel
import my.weltanor.onecent.utils.entities.ErrorModel

class WalletViewModel : BaseViewModel<AddMoneyNavigator>() {
    private val walletRepo = WalletRepo()

    /**
     * Both currencies are fixed to "MYR", and the type is sent by its constant name, for example
     * "DEPOSIT_PACCOUNT".
     */
    fun chargeWallet(amount: Double,type: TopupDepositType) {
        compositeDisposable.add(
            walletRepo.addMoney(
                ChargeBalanceModel(
                    amount = amount,
                    destinationCurrency = "MYR",
                    sourceCurrency = "MYR",
                    deviceIdNumber = Gen.systemUniqueCode,depositType = type.name
                )
            ).subscribe({
                if (it.isSuccessful)
                    // navigator is nullable, so the result is dropped if no screen is registered.
                    navigator?.onSuccess(it.body()?.url)
                else {
                    // A non-successful response carries a JSON error body, and its
                    // error_description becomes the screen's message.
                    val errorModel = Gson().fromJson<ErrorModel>(
                        it.errorBody()?.string(),
                        ErrorModel::class.java
                    )
                    navigator?.onError(errorModel.error_description)
                }
            }, { throwable ->
                navigator?.onError(null)
            })
        )
    }
}
