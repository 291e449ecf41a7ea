/*
 * Sends the SIM pack requests through the authenticated REST client and turns each outcome into a
 * Response on telcoResponse, which the activity observes. register posts Loading before its call,
 * but simActivation posts nothing until its call ends. For a non-successful HTTP reply, both calls
 * parse the error body into ErrorModel. For a thrown error, they parse the throwable's message
 * instead. Whenever that parsing fails, they fall back to a fixed text. Every subscription goes
 * into one CompositeDisposable, which is disposed in onCleared.
 */
package my.weltanor.onecent.ui.sim_pack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.SimActivationRequestModel
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.entities.TelcoRequestEntity
import my.weltanor.onecent.utils.network.RestClient

class SimPackViewModel : ViewModel() {

    val compositeDisposable = CompositeDisposable()
    /**
     * postValue lets any thread set this value. A value posted before an earlier one reaches the
     * main thread replaces it, so observers see only the latest state.
     */
    val telcoResponse = MutableLiveData<Response?>()

    fun register(request: TelcoRequestEntity,userinfo:SimActivationRequestModel?) {

        // Loading goes out first so the activity shows its progress state before the network call
        // starts.
        telcoResponse.postValue(Loading(null))
        // Subscriptions go into this view model's compositeDisposable. The call runs on the io
        // scheduler and its callbacks on the main thread.
        compositeDisposable.add(
            RestClient.getAuthenticatedRestClient().registerTelco(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // isSuccessful is true only for HTTP 2xx. Any other status takes the else
                        // branch, where the server's reply is in errorBody().
                        if (it.isSuccessful) {
                            telcoResponse.postValue(Success(null))
                        } else {
                            try {
                                val gson = Gson()
                                val errorModel =
                                    gson.fromJson<ErrorModel>(
                                        it.errorBody()?.string(),
                                        ErrorModel::class.java
                                    )
                                // With error_description "SIM taken" and error "bad_request", the
                                // message is "SIM taken bad_request ", including the trailing
                                // space.
                                telcoResponse.postValue(ErrorIn(message = "${errorModel?.error_description} ${errorModel?.error} "))
                            } catch (e: java.lang.Exception) {
                                // This branch runs when the error body can't be read or isn't JSON
                                // that Gson can map onto ErrorModel.
                                telcoResponse.postValue(ErrorIn(message = "Error in register"))
                            }
                        }
                    },
                    {
                        try {
                            // The throwable's message is parsed as JSON. A null message makes
                            // fromJson return null, and the throw then routes that case to the
                            // fixed text.
                            val errorModel =
                                Gson().fromJson<ErrorModel>(it.message, ErrorModel::class.java)
                                    ?: throw IllegalStateException()
                            telcoResponse.postValue(ErrorIn(message = "${errorModel?.error_description} ${errorModel?.error} "))
                        } catch (e: java.lang.Exception) {
                            telcoResponse.postValue(ErrorIn(message = "Error in register"))
                        }
                    }
                )
        )
    }
    /**
     * Unlike register, this posts no Loading state, so the only guard against repeat taps is the
     * activity disabling submit.
     */
    fun simActivation(userInfo: SimActivationRequestModel?) {
        compositeDisposable.add(
            RestClient.getAuthenticatedRestClient().simActivation(userInfo!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        if (it.isSuccessful) {
                            telcoResponse.postValue(Success(null))
                        } else {
                            try {
                                val gson = Gson()
                                val errorModel =
                                    gson.fromJson<ErrorModel>(
                                        it.errorBody()?.string(),
                                        ErrorModel::class.java
                                    )
                                telcoResponse.postValue(ErrorIn(message = "${errorModel?.error_description} ${errorModel?.error} "))
                            } catch (e: java.lang.Exception) {
                                telcoResponse.postValue(ErrorIn(message = "Error in register"))
                            }
                        }
                    },
                    {
                        // A message that isn't JSON makes Gson throw, so this case ends in the
                        // fixed "Error in register" text.
                        try {
                            val errorModel =
                                Gson().fromJson<ErrorModel>(it.message, ErrorModel::class.java)
                            telcoResponse.postValue(ErrorIn(message = "${errorModel?.error_description} ${errorModel?.error} "))
                        } catch (e: java.lang.Exception) {
                            telcoResponse.postValue(ErrorIn(message = "Error in register"))
                        }
                    }
                )
        )

    }

    /**
     * This runs once, when the owning activity finishes for good. It does not run on a
     * configuration change such as rotation.
     */
    override fun onCleared() {
        super.onCleared()
        // This disposes only this view model's own subscriptions.
        compositeDisposable.dispose()
    }
}
