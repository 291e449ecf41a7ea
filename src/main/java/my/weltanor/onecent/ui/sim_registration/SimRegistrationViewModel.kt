/*
 * Sends a verified user's new mobile number through the authenticated REST client and reports
 * progress through updateVerifiedUserResult as Loading, then Success or ErrorIn. The request runs
 * on the io scheduler with results observed on the main thread. Its subscription is kept in the
 * RxDisposableManager composite, which onCleared disposes.
 */
package my.weltanor.onecent.ui.sim_registration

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

class SimRegistrationViewModel : BaseViewModel<SimRegistrationNavigator>() {
    val updateVerifiedUserResult = MutableLiveData<Response>()

    fun updateVerifiedUser(msisdn: String) {
        // postValue lets the state be set from any thread; Loading is posted before the request
        // starts.
        updateVerifiedUserResult.postValue(Loading(null))
        RxDisposableManager.compositeDisposable.add(
            RestClient.getAuthenticatedRestClient()
                .updateVerifiedUser(Gen.clearMobileNumber(msisdn))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.isSuccessful) {
                        updateVerifiedUserResult.postValue(Success(null))
                    } else {
                        updateVerifiedUserResult.postValue(
                            ErrorIn(
                                message = AppUtils.getError(
                                    it.errorBody()?.string()
                                )
                            )
                        )
                    }
                }, {
                    // Network and other exceptions report their own message, which can be null.
                    updateVerifiedUserResult.postValue(ErrorIn(message = it.message))
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels every subscription held in RxDisposableManager's composite.
        RxDisposableManager.compositeDisposable.dispose()
    }
}
