/*
 * Registers, updates and loads the state of a user through RxJava calls, publishing results as
 * Response values in LiveData. register and updateUser post Loading to userResponse, then Success
 * or an ErrorIn with a message. fetchUserState writes only to userState. Each subscription goes
 * into compositeDisposable, which onCleared disposes.
 */
package my.weltanor.onecent.ui.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.NewRegistrationRequestModel
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient

class SignUpViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()
    /**
     * Shared by register and updateUser, so with both in flight, observers cannot tell which call
     * a value belongs to.
     */
    val userResponse = MutableLiveData<Response>()
    /**
     * Receives only Success values carrying registrationPlans; it is never set to Loading or to an
     * error.
     */
    val userState = MutableLiveData<Response>()

    fun register(request: NewRegistrationRequestModel, pin: String) {
        // An empty mobile becomes null before sending; a null mobile stays null.
        if (request.mobile?.isEmpty() == true) {
            request.mobile = null
        }
        userResponse.postValue(Loading(null))
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // the result on the main thread.
        val subscribe = RestClient.authenticatedRestClient.registerUser(
            request,
            pin,
            Gen.systemUniqueCode
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (it.isSuccessful) {
                        userResponse.postValue(Success(null))
                    } else {
                        // The error body is parsed as an ErrorModel. Gson returns null for a null
                        // body, so the field access throws and the catch posts the generic server
                        // error; malformed JSON ends the same way.
                        try {
                            val errorModel =
                                Gson().fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                            userResponse.postValue(ErrorIn(message = errorModel.error_description))
                        } catch (e: Exception) {
                            userResponse.postValue(ErrorIn(message = Gen.getStringRes(R.string.error_in_server)))
                        }
                    }

                },
                {
                    // Errors raised by the call itself, rather than a non-successful HTTP
                    // response, always get the generic server-error message.
                    userResponse.postValue(ErrorIn(message = Gen.getStringRes(R.string.error_in_server)))
                }
            )
        // Subscriptions are held by this ViewModel's compositeDisposable, which onCleared disposes.
        compositeDisposable.add(subscribe)
    }

    fun updateUser(request: NewRegistrationRequestModel) {
        userResponse.postValue(Loading(null))
        val subscribe = RestClient.authenticatedRestClient.updateUser(
            request,
            Gen.systemUniqueCode
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (it.isSuccessful) {
                        userResponse.postValue(Success(null))
                    } else {
                        try {
                            val errorModel =
                                Gson().fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                            userResponse.postValue(ErrorIn(message = errorModel.error_description))
                        } catch (e: Exception) {
                            userResponse.postValue(ErrorIn(message = Gen.getStringRes(R.string.error_in_server)))
                        }
                    }

                },
                {
                    // Unlike register, this tries to parse the throwable's message as an
                    // ErrorModel, and on failure posts a literal English text instead of the
                    // string resource.
                    try {
                        val errorModel =
                            Gson().fromJson(it.message, ErrorModel::class.java)
                        userResponse.postValue(ErrorIn(message = errorModel.error_description))
                    } catch (e: Exception) {
                        userResponse.postValue(ErrorIn(message = "Error in server"))
                    }
                }
            )
        compositeDisposable.add(subscribe)
    }

    fun fetchUserState() {
        val subscribe = RestClient.authenticatedRestClient.getUserState(
            Gen.systemUniqueCode
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Only a successful response with a body updates userState; any other response
                    // or error leaves the last value unchanged.
                    if (it.isSuccessful && it.body() != null) {
                        it.body()?.let {
                            userState.postValue(Success(it.registrationPlans))
                        }

                    }

                },
                {

                }
            )
        compositeDisposable.add(subscribe)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels any request still in flight, so no callback posts to the LiveData
        // after the ViewModel is cleared.
        compositeDisposable.dispose()
    }
}
