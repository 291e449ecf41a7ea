/*
 * Loads transaction and reward history into LiveData and runs a two-step approval of a money
 * request. loadTransactions and loadRewards each post Loading, then Success or ErrorIn from a
 * RestRepository call tagged with the current user name. approveRequestMoney checks the amount
 * against the balance and a transfer cap, stores the built request and asks the navigator for a
 * PIN. sendMoney(pin) then submits that stored request, and onViewDestroyed clears every
 * subscription.
 */
package my.weltanor.onecent.ui.history

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import kotlin.math.min

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.ui.send_money.SendMoneyViewModel
import my.weltanor.onecent.utils.amountFormat
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.TransferMoneyRequestModel
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.RequestMoneyModel
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.users.UserProvider

class HistoryViewModel : BaseViewModel<HistoryNavigator>() {
    var transactions: MutableLiveData<Response> = MutableLiveData()
    var rewards: MutableLiveData<Response> = MutableLiveData()
    var sendMoney: MutableLiveData<Response> = MutableLiveData()
    /**
     * Assigned only after a transfer passes its checks; calling sendMoney before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestModel: TransferMoneyRequestModel

    fun loadTransactions() {
        transactions.postValue(Loading(null))
        // A missing user gives a single empty tag, not an empty list.
        compositeDisposable.add(
            RestRepository.getNotificationsByTag(listOf(UserProvider.user?.userName ?: ""))
                .subscribe({
                    // A non-2xx reply and a stream error both end as the same generic connection
                    // error.
                    if (it.isSuccessful)
                        transactions.value = Success(it.body())
                    else
                        transactions.value = ErrorIn(null, Gen.getStringRes(R.string.connection_error))
                },{
                    transactions.value = ErrorIn(null, Gen.getStringRes(R.string.connection_error))
                })
        )
    }

    fun loadRewards() {
        rewards.postValue(Loading(null))
        compositeDisposable.add(
            RestRepository.getRedemptionsByTag(listOf(UserProvider.user?.userName ?: ""))
                .subscribe({
                    if (it.isSuccessful)
                        rewards.value = Success(it.body())
                    else
                        rewards.value = ErrorIn(null, Gen.getStringRes(R.string.connection_error))
                },{
                    rewards.value = ErrorIn(null, Gen.getStringRes(R.string.connection_error))
                })
        )
    }

    private fun onTransferOrdered(request: RequestMoneyModel) {
        if (request.amount == null) return
        compositeDisposable.add(RestRepository.getUserState()
            .subscribe({
                if (it.isSuccessful) {
                    // A successful reply with no body produces no navigator callback at all.
                    if (it.body() != null) {
                        it.body()?.apply {
                            val accBalance = account_balance
                            // The ceiling is the smaller of the cap and the balance, with a
                            // missing balance counting as 0.0; e.g. a cap of 500 and a balance of
                            // 120.0 give 120.0, so a request for 200 reports "120.0" through
                            // onMoreThanMaximum.
                            val max = min(Gen.MAX_TRANSFERABLE_AMOUNT.toDouble(), accBalance?.toDouble() ?: 0.0)
                            // Amounts below 1 are dropped without any navigator callback.
                            if (request.amount.toDouble() < 1) return@apply
                            if (request.amount.toDouble() > max) {
                                navigator?.onMoreThanMaximum(max.toString())
                                return@apply
                            }
                            // Kept on the view model so the later sendMoney call can reuse it once
                            // the PIN is known.
                            this@HistoryViewModel.requestModel = TransferMoneyRequestModel(
                                amountFormat(request.amount),
                                request.destinationWalletName,
                                "CLIENT_APP",
                                "TRANSFER",
                                Gen.getSystemUniqueCode(),
                                request.id.toString(),
                                request.note
                            )
                            // The view is expected to collect the PIN and pass it to sendMoney.
                            navigator?.getPinCode()
                        }
                    }
                } else
                    navigator?.onError(null)
            },{
                navigator?.onError(null)
            })
        )
    }

    fun sendMoney(pin: String) {
        sendMoney.postValue(Loading(null))
        compositeDisposable.add(RestRepository.transferMoney(requestModel, pin)
            .subscribe({
                if (it.isSuccessful){
                    sendMoney.postValue(
                        Success(SendMoneyViewModel.TransferResponse(SendMoneyViewModel.ResultType.SUCCESS,
                            it.body()))
                    )
                }else{
                    // Gson returns null for a null error body, so both that case and a missing
                    // error_description fall back to the connection error text.
                    val errorModel = Gson().fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                    sendMoney.postValue(ErrorIn(null, errorModel?.error_description ?: Gen.getStringRes(R.string.connection_error)))
                }
            },{
                sendMoney.postValue(ErrorIn(null, Gen.getStringRes(R.string.connection_error)))
            })
        )
    }

    fun approveRequestMoney(request: RequestMoneyModel){
        if (request.amount == null) return
        onTransferOrdered(request)
    }

    fun onViewDestroyed() {
        // clear disposes pending calls but leaves the container usable, so later loads can still
        // add to it.
        compositeDisposable.clear()
    }
}
