/*
 * Fetches the latest users through RestClient.authenticatedRestClient and publishes each stage as
 * a Response in users: Loading first, then Success with the list or ErrorIn with a message. The
 * request runs on the io scheduler, its result is delivered on the main thread, and each
 * subscription is kept in a CompositeDisposable so onCleared or onViewDestroyed can cancel calls
 * that are still pending.
 */
package my.weltanor.onecent.ui.membership

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.LatestUserEntity
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient

class MembershipViewModel: ViewModel() {
    val users: MutableLiveData<Response> = MutableLiveData()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Cancels this view model's requests still running; clear() keeps it usable for loadUsers.
        disposables.clear()
    }

    /**
     * Lets the activity cancel pending requests when it is destroyed, without waiting for the
     * framework to clear the view model.
     */
    fun onViewDestroyed() {
        onCleared()
    }

    fun loadUsers(){
        // Loading is posted before the request starts, so observers see it first.
        users.postValue(Loading(null))
        val disposable = RestClient.authenticatedRestClient
                .getLatestUsers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { result ->
                            if(result.isSuccessful) {
                                // A successful response with a null body posts nothing, so users
                                // stays at Loading.
                                if(result.body() != null) {
                                    (result.body() as List<LatestUserEntity>?)?.let {
                                        users.postValue(Success(it))
                                    }
                                }
                            } else {
                                // A non-2xx response reports the HTTP status message as the error
                                // text.
                                users.postValue(ErrorIn(message = result.message()))
                            }
                        },
                        { error ->
                            users.postValue(ErrorIn(message = error.message))
                        }
                )
        // Kept so that clearing the container cancels this request if it is still running.
        disposables.add(disposable)
    }
}
