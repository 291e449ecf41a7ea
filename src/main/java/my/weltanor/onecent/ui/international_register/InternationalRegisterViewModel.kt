/*
 * Runs the network calls and the resend countdown behind the one-time-code dialog and exposes
 * their states as live data. Both network methods post Loading first, run the call on the IO
 * scheduler, and turn the HTTP result into Success or into ErrorIn with the server's error
 * description or a generic text. A successful code request restarts the countdown. Every
 * subscription goes into one composite that is disposed when the view model is cleared.
 */
package my.weltanor.onecent.ui.international_register

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.InternationalRegisterRequestOTPModel
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient

class InternationalRegisterViewModel : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    val otpResponse = MutableLiveData<Response>()

    val registerResponse = MutableLiveData<Response>()

    /**
     * This holds the remaining time as mm:ss text. It stays null until the first tick, which the
     * activity uses to decide whether to start a countdown.
     */
    val counterTimerState = MutableLiveData<String>()

    /**
     * This is false while a countdown runs and true once it completes, and only true shows the
     * resend link.
     */
    val counterDone = MutableLiveData<Boolean>()

    fun requestOTP(request: InternationalRegisterRequestOTPModel) {
        otpResponse.postValue(Loading(null))
        val disposable = RestClient.getNoAuthenticatedRestClient()
            .internationalRegisterRequestOTP(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                if (it.isSuccessful) {
                    // The countdown restarts only after the server accepts the request.
                    startCounter()
                    otpResponse.postValue(Success(null))
                } else {
                    try {
                        val gson = Gson()
                        // The body is read as JSON with an error_description field. If the body is
                        // missing or unreadable, or Gson cannot map it, the catch posts the
                        // generic server-error string.
                        val message = gson.fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                        otpResponse.postValue(ErrorIn(message = message.error_description))
                    }catch (e:Exception){
                        otpResponse.postValue(ErrorIn(message = Gen.getStringRes(R.string.error_in_server)))
                    }
                }
            }, {
                // Network failures end up here, while non-success HTTP codes are handled in the
                // branch above.
                otpResponse.postValue(ErrorIn(message = Gen.getStringRes(R.string.error_in_server)))
            })
        compositeDisposable.add(disposable)
    }

    fun register(request: InternationalRegisterRequestOTPModel) {
        registerResponse.postValue(Loading(null))
        val disposable = RestClient.getNoAuthenticatedRestClient()
            .freeRegister(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                if (it.isSuccessful) {
                    registerResponse.postValue(Success(null))
                } else {
                    try {
                        val gson = Gson()
                        val message = gson.fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                        registerResponse.postValue(ErrorIn(message = message.error_description))
                    }catch (e:Exception){
                        registerResponse.postValue(ErrorIn(message = Gen.getStringRes(R.string.error_in_server)))
                    }
                }
            }, {
                registerResponse.postValue(ErrorIn(message = Gen.getStringRes(R.string.error_in_server)))
            })
        compositeDisposable.add(disposable)
    }

    fun startCounter() {
        counterDone.postValue(false)
        val secondsLimit = 1799L
        // Ticks run on the main thread, and the first one arrives a second after subscribing. take
        // keeps indices 0 through 1798, so the display runs from 29:59 down to 00:01.
        val disposable = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(secondsLimit)
            .map {
                // remaining seconds formatted as mm:ss
                val timestamp = (secondsLimit.toInt() - it.toInt());
                // For index 0 the remaining value is 1799, which gives 29 minutes and 59 seconds.
                // A single digit such as 5 is padded to 05.
                val min = "${timestamp / 60}"
                val sec = "${timestamp % 60}"
                "${if (min.length == 1) "0$min" else min}:${if (sec.length == 1) "0$sec" else sec}"
            }
            .subscribe({
                counterTimerState.postValue(it.toString())
            }, {
                // A timer error shows 00:00 but leaves counterDone false, so the resend link stays
                // hidden.
                counterTimerState.postValue("00:00")
            }, {
                // Normal completion is the only path that reveals the resend link.
                counterDone.postValue(true)
                counterTimerState.postValue("00:00")
            }, {})

        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // This disposes this view model's own composite, cancelling only the subscriptions
        // it started.
        compositeDisposable.dispose()
    }

}
