/*
 * Sends the PIN with Gen.systemUniqueCode to the authenticated pay-service-charge endpoint on an
 * io thread. It publishes the outcome through payState as Loading, then Success or ErrorIn.
 */
package my.weltanor.onecent.ui.pay_service_charge

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.RxDisposableManager
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient

class PayServiceChargeViewModel : BaseViewModel<PayServiceChargeNavigator>() {

    val payState = MutableLiveData<Response>()


    fun payService(pin: String) {
        // Loading is posted before the request starts, so observers can show progress at once.
        payState.postValue(Loading(null))
        val disposable = RestClient.getAuthenticatedRestClient()
            .payServiceCharge(pin, Gen.systemUniqueCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({

                // A reply outside the 2xx range becomes ErrorIn, with text that AppUtils.getError
                // extracts from the error body. A thrown error goes to the second lambda and uses
                // the exception message instead.
                if (it.isSuccessful) {
                    payState.postValue(Success(null))

                } else
                    payState.postValue(ErrorIn(message = AppUtils.getError(it.errorBody()?.string())))

            }, {
                payState.postValue(ErrorIn(message = it.message))
            })
        RxDisposableManager.compositeDisposable.add(disposable)
    }


    override fun onCleared() {
        super.onCleared()
        RxDisposableManager.compositeDisposable.dispose()
    }

}
