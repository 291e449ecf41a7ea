/*
 * Backs the debug screen with two LiveData fields, filled from the user-state call in
 * RestRepository and the profile call on the authenticated RestClient. Each fetch subscribes on
 * the IO scheduler and delivers on the main thread. It posts a Success only when the HTTP response
 * is successful with a non-null body; otherwise, and on errors, nothing is posted. Subscriptions
 * go into the shared RxDisposableManager composite.
 */
package my.weltanor.onecent.ui.debug

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.RxDisposableManager
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient

class DebugViewModel: ViewModel() {
    val userState = MutableLiveData<Response>()
    val userProfile = MutableLiveData<Response>()

    override fun onCleared() {
        super.onCleared()
        // Disposing the shared composite cancels this screen's in-flight fetches together with
        // everything else added to that same composite.
        RxDisposableManager.compositeDisposable.dispose()
    }

    fun getUserStates() {
        // subscribeOn moves the request to the IO pool wherever it sits in the chain, while
        // observeOn moves the result callbacks to the main thread.
        val disposable =  RestRepository.getUserState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // postValue queues the value for the main thread, so rapid successive results may
                // collapse into the last one.
                if (it.isSuccessful && it.body() != null) {
                    it.body()?.let { state ->
                        userState.postValue(Success(state))
                    }
                }

            }, {

            })
        RxDisposableManager.compositeDisposable.add(disposable)
    }

    fun fetchUserProfile() {
        val disposable =  RestClient.authenticatedRestClient.getUserProfileObs()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.isSuccessful && it.body() != null) {
                    it.body()?.let { profile ->
                        userProfile.postValue(Success(profile))
                    }
                }
            }, {

            })
        RxDisposableManager.compositeDisposable.add(disposable)
    }

}
