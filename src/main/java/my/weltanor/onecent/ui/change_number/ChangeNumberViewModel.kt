/*
 * Sends the change-number request through the authenticated REST client and publishes the result
 * as a Response on LiveData for the activity to observe. Only Success and ErrorIn are posted here;
 * the caller shows its own loading state.
 */
package my.weltanor.onecent.ui.change_number

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.RxDisposableManager
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient
import okhttp3.ResponseBody

class ChangeNumberViewModel : ViewModel() {

    val changeNumberResponse = MutableLiveData<Response>()

    fun changeNumber(mobile: String, pin: String, reason: String) {
        // The client takes mobile, reason, pin and device code in that order, unlike this method's
        // parameter order. The request runs on the io scheduler and its results are delivered on
        // the main thread.
        val disposable = RestClient.getAuthenticatedRestClient().changeNumber(mobile, reason, pin, Gen.getSystemUniqueCode())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({ response: retrofit2.Response<Void> ->
                    if (response.isSuccessful) {
                        changeNumberResponse.postValue(Success(null))
                    } else {
                        // A non-2xx reply becomes ErrorIn with text taken from the error body by
                        // AppUtils.getError, and a thrown error uses the exception message.
                        changeNumberResponse.postValue(ErrorIn(message = AppUtils.getError(response.errorBody()?.string())))
                    }
                }
                ) { t ->
                    changeNumberResponse.postValue(ErrorIn(message = t.message))
                }

        // The subscription goes into the app-wide composite from RxDisposableManager, which
        // onCleared disposes when this view model is cleared.
        RxDisposableManager.getCompositeDisposable().add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        RxDisposableManager.getCompositeDisposable().dispose()
    }
}
