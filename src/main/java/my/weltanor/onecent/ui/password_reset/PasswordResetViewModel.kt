/*
 * Calls UserRepo for the three reset steps and reports each outcome to the attached navigator.
 * requestOTP starts the countdown on success, and verifyOTP keeps the RESET_PASS_TOKEN response
 * header. setNewPassword sends that token with the new password, so the steps must succeed in this
 * order. The countdown publishes mm:ss text through counterTimerState and its end through
 * counterDone.
 */
package my.weltanor.onecent.ui.password_reset

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import my.weltanor.onecent.data.UserRepo
import my.weltanor.onecent.utils.RxDisposableManager
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.PasswordChangeModel
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.WalletActivationEntity
import my.weltanor.onecent.utils.entities.WalletOTPEntity
import java.util.concurrent.TimeUnit

class PasswordResetViewModel: BaseViewModel<PasswordResetNavigator>() {

    private val userRepo = UserRepo()
    
    /**
     * Set only by a successful verifyOTP; a missing header leaves it empty rather than unset.
     */
    lateinit var resetToken: String
    val counterTimerState: MutableLiveData<String> = MutableLiveData()
    val counterDone: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The countdown lives in the shared RxDisposableManager composite, not in this model's own, so
     * it is kept here to be removed on restart and in onCleared.
     */
    private var counterDisposable: Disposable? = null

    fun requestOTP(mobile: String) {
        compositeDisposable.add(userRepo.resetPasswordRequestOTP(WalletActivationEntity(Gen.clearMobileNumber(mobile), Gen.getPhoneModelName(), Gen.getSystemUniqueCode())).subscribe({
            if(it.isSuccessful){
                startCounter()
                navigator?.onOtpSent()
            }
            else{
                navigator?.onError(Gson().fromJson(it.errorBody()?.string(), ErrorModel::class.java).error_description)
            }
        }, {
            navigator?.onError(it.message)
        }))
    }

    fun verifyOTP(otp: String) {
        compositeDisposable.add(userRepo.resetPasswordVerifyOTP(WalletOTPEntity(otp, Gen.getSystemUniqueCode())).subscribe({
            if(it.isSuccessful){
                navigator?.onOtpVerified()
                resetToken = it.headers().get("RESET_PASS_TOKEN") ?: ""
            }
            else{
                navigator?.onOtpWrong()
            }
        }, {
            // A transport failure is reported the same way as a wrong code, which also clears the
            // pin field.
            navigator?.onOtpWrong()
        }))
    }

    fun setNewPassword(password: String) {
        // Before a successful verification the token is unset, so the call does nothing and no
        // callback fires.
        if(::resetToken.isInitialized)
        compositeDisposable.add(userRepo.resetPasswordDefineNew(resetToken, PasswordChangeModel(password)).subscribe({
            if(it.isSuccessful){
                navigator?.onPasswordUpdated()
            }
            else{
                navigator?.onError(Gson().fromJson(it.errorBody()?.string(), ErrorModel::class.java).error_description)
            }
        }, {
            navigator?.onError(null)
        }))
    }

    fun startCounter() {
        counterDone.postValue(false)
        // Removing an earlier countdown stops it, so a repeated OTP request restarts at 29:59
        // instead of running two timers.
        counterDisposable?.let { RxDisposableManager.compositeDisposable.remove(it) }
        val disposable = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(1799L)
            .map {
                // sec holds the whole minutes and min2 the leftover seconds. Tick 0 leaves 1799,
                // giving 29 and 59, shown as 29:59; the last tick, 1798, shows 00:01.
                val sec = (1799-it.toInt())/60
                val secStr = sec.toString()
                val min2 = (1799-it.toInt())%60
                val min2Str = min2.toString()
                (if (secStr.length == 1) "0$secStr" else secStr) + ":" + (if (min2Str.length == 1) "0$min2Str" else min2Str)
            }
            .subscribe(
                {
                    counterTimerState.postValue(it.toString())
                },
                {
                    counterTimerState.postValue("00:00")
                },
                {
                    // Completion after the last tick marks the counter done and shows 00:00.
                    counterDone.postValue(true)
                    counterTimerState.postValue("00:00")
                },
                { onSubscribe -> })
        counterDisposable = disposable
        RxDisposableManager.compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Removing the counter from the shared composite also disposes it.
        counterDisposable?.let { RxDisposableManager.compositeDisposable.remove(it) }
    }

}
