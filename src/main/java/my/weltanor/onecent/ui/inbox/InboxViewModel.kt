/*
 * Loads the inbox lists and drives the approval and rejection of money requests.
 * getNotificationsByTag starts two independent requests keyed by the user name and publishes each
 * result to its own LiveData. Failures are reported through the navigator. Approval is a two-step
 * flow: onTransferOrdered checks the amount against the balance, builds requestModel and asks the
 * navigator for a PIN, then onPinCodeEntered sends the transfer. Every subscription is added to
 * compositeDisposable.
 */
package my.weltanor.onecent.ui.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.math.min
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.ui.send_money.SendMoneyViewModel
import my.weltanor.onecent.utils.amountFormat
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.Gen.Companion.getError
import my.weltanor.onecent.utils.base.Gen.Companion.getStringRes
import my.weltanor.onecent.utils.base.TransferMoneyRequestModel
import my.weltanor.onecent.utils.bazar.BazaarOrderEntity
import my.weltanor.onecent.utils.entities.NotificationResponseModel
import my.weltanor.onecent.utils.entities.RequestMoneyModel
import my.weltanor.onecent.utils.users.UserProvider

class InboxViewModel: BaseViewModel<InboxNavigator>() {

    /**
     * This is written only by onTransferOrdered. onPinCodeEntered reads it, so it must run only
     * after getPinCode has been requested.
     */
    private lateinit var requestModel: TransferMoneyRequestModel

    val notifications = MutableLiveData<List<NotificationResponseModel>>()
    val redemptions = MutableLiveData<List<NotificationResponseModel>>()
    val orders = MutableLiveData<List<BazaarOrderEntity>>()

    fun getNotificationsByTag(){
        // If no user is logged in, the single tag is an empty string.
        val list = listOf(UserProvider.getUser()?.userName ?:"")

        val d0 = RestRepository.getNotificationsByTag(list).subscribe({
            if (it.isSuccessful) notifications.value = it.body()
            else navigator?.onMessagesLoadingError(R.string.connection_error.getStringRes())

        },{
            navigator?.onMessagesLoadingError(R.string.connection_error.getStringRes())
        })

        // This runs independently of the notifications call, so one list can update while the
        // other reports an error.
        val d1 = RestRepository.getRedemptionsByTag(list).subscribe({
            if (it.isSuccessful) redemptions.value = it.body()
            else navigator?.onMessagesLoadingError(R.string.connection_error.getStringRes())

        },{
            navigator?.onMessagesLoadingError(R.string.connection_error.getStringRes())
        })

        compositeDisposable.apply { add(d0); add(d1) }
    }

    fun rejectRequestMoney(request: RequestMoneyModel){
        compositeDisposable.add(
            RestRepository.rejectRequestMoney(request).subscribe({
            // The lists are reloaded so the rejected request shows its new status. The response
            // body is not used.
            getNotificationsByTag()
        },{
            navigator?.onServerError()
        }))
    }

    fun approveRequestMoney(request: RequestMoneyModel){
        // A request with no amount is ignored without any callback.
        if (request.amount == null) return

        onTransferOrdered(request)
    }

    private fun onTransferOrdered(request: RequestMoneyModel){

        if (request.amount == null) return

        compositeDisposable.add(RestRepository.getUserState().subscribe({
            if (it.isSuccessful){
                it.body()?.apply {

                    // The ceiling is the lower of the transfer cap and the balance, with a null
                    // balance treated as 0. For example, a cap of 500 and a balance of "120.5"
                    // give 120.5, so a request for 200 triggers onMoreThanMaximum("120.5").
                    val max = min(Gen.MAX_TRANSFERABLE_AMOUNT.toDouble(), (account_balance ?:"0").toDouble())

                    // Amounts below 1 stop here without notifying the navigator, so no PIN is
                    // requested.
                    if (request.amount.toDouble() < 1){
                        return@apply
                    }

                    if (request.amount.toDouble() > max){
                        navigator?.onMoreThanMaximum(max.toString())
                        return@apply
                    }

                    val amount = request.amount.amountFormat()
                    val destinationWalletName = request.destinationWalletName
                    val transactionInitId = Gen.systemUniqueCode
                    // The request's id is sent as the transfer message text.
                    val msg = request.id.toString()

                    requestModel = TransferMoneyRequestModel(amount, destinationWalletName, "CLIENT_APP",  "TRANSFER", transactionInitId, msg, request.note)
                    navigator?.getPinCode()
                }
            }else {
                navigator?.onServerError()
            }
        },{
            navigator?.onServerError()
        }))
    }

    /**
     * Each call returns a new LiveData that receives exactly one result. On a non-success
     * response, the error message comes from the parsed error body.
     */
    fun onPinCodeEntered(pin: String): LiveData<SendMoneyViewModel.TransferResponse>{
        val liveData = MutableLiveData<SendMoneyViewModel.TransferResponse>()

        val d = RestRepository.transferMoney(requestModel, pin).subscribe({
            if (it.isSuccessful) liveData.value = SendMoneyViewModel.TransferResponse(SendMoneyViewModel.ResultType.SUCCESS, it.body())
            else liveData.value = SendMoneyViewModel.TransferResponse(SendMoneyViewModel.ResultType.ERROR, null, it.errorBody().getError().message)
        },{
            liveData.value = SendMoneyViewModel.TransferResponse(SendMoneyViewModel.ResultType.ERROR, null, R.string.connection_error.getStringRes())
        })

        compositeDisposable.add(d)

        return liveData
    }

    fun getOrders() {

    }
}
