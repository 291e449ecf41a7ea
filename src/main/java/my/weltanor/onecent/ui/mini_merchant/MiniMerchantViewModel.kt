/*
 * Holds LiveData for the app-settings request and for a pass state, and loads app settings from
 * the authenticated REST client. The request runs on the IO scheduler and delivers results on the
 * main thread. Results are posted to appSetting as Success or ErrorIn. The subscription goes into
 * RxDisposableManager's shared container, which onCleared disposes.
 */
package my.weltanor.onecent.ui.mini_merchant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.RxDisposableManager
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient

class MiniMerchantViewModel  : ViewModel() {
    val appSetting = MutableLiveData<Response>()
    val miniMerchantPassState = MutableLiveData<Response>()

    override fun onCleared() {
        super.onCleared()
        RxDisposableManager.compositeDisposable.dispose()
    }

    /**
     * Lets a screen release the subscriptions early through the same disposal that onCleared does.
     */
    fun onViewDestroyed() {
        onCleared()
    }

    fun loadAppSetting() {
        val disposables = RestClient.getAuthenticatedRestClient()
            .getAppSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    // A successful response with no body posts nothing, so observers keep their
                    // previous value.
                    if (response.body() != null) {
                        response.body()?.let {
                            appSetting.postValue(Success(it))
                        }
                    }
                } else {
                    appSetting.postValue(ErrorIn(message = response.message()))
                }
            }, {
                // Network or parsing failures arrive here and post the throwable's message, which
                // may be null.
                appSetting.postValue(ErrorIn(message = it.message))
            })
        RxDisposableManager.compositeDisposable.add(disposables)

    }

    fun getMiniMerchantPass() {

    }


}
