/*
 * Supplies the payment sheet with network results as LiveData: a lazily cached wallet balance, the
 * user's state and the outcome of a wallet withdraw. Each call to withDraw or getUserStates starts
 * its own request through RestRepository. It also returns a new LiveData, filled from that
 * request's callbacks.
 */
package my.weltanor.onecent.ui.withdraw

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.RxDisposableManager
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.EWalletResponseModel
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.entities.WalletWithDrawRequestModel
import my.weltanor.onecent.utils.network.RestHandler

class PaymentsMethodsViewModel : ViewModel() {
    override fun onCleared() {
        super.onCleared()
        // The composite is held by RxDisposableManager rather than by this instance, so clearing
        // any one of these view models disposes that shared composite.
        RxDisposableManager.compositeDisposable.dispose()
    }
    enum class ResultType {
        DONE, PIN_WRONG, BALANCE_NOT_ENOUGH, SOMETHING_WRONG
    }

    /**
     * The first read of balance starts the request and stores its LiveData; later reads return the
     * same object without a new request.
     */
    private var cachedBalance: LiveData<RestHandler<List<EWalletResponseModel>>>? = null
    val balance: LiveData<RestHandler<List<EWalletResponseModel>>>
        get() = if (cachedBalance != null) cachedBalance!!
        else RestRepository.instance.getWalletBalance().apply { cachedBalance = this }


    fun withDraw(req: WalletWithDrawRequestModel, pin: String): LiveData<ResultType> {
        val result = MutableLiveData<ResultType>()

        // Emits at most once. A successful response with a null body emits nothing, so observers
        // never fire. A failed request emits SOMETHING_WRONG.
        RestRepository.walletWithDraw(req, pin).subscribe(
            { res ->
                if (res.isSuccessful) {
                    if (res.body() != null && res.body() != null)
                        result.value = ResultType.DONE

                } else {
                    val error = Gen.getError(res.errorBody())
                    // Only an error status of 403 maps to PIN_WRONG; any other parsed error status
                    // gives SOMETHING_WRONG, and BALANCE_NOT_ENOUGH is never set here.
                    result.value = if (error.status == 403)
                        ResultType.PIN_WRONG
                    else
                        ResultType.SOMETHING_WRONG
                }

            }, {
                result.value = ResultType.SOMETHING_WRONG
            }
        )


        return result
    }


    fun getUserStates(): LiveData<UserInfoState> {
        val result = MutableLiveData<UserInfoState>()
        RestRepository.getUserState().subscribe(
            {
                // Only a successful response with a body emits. A failed response or an error
                // emits nothing, so an observer such as the sheet's balance check never runs.
                if (it.isSuccessful && it.body() != null) {
                    (it.body()!! as UserInfoState).apply {
                        result.value = this
                    }
                }
            }, {

            }
        )


        return result
    }
}
