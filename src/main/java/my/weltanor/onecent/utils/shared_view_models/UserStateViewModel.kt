/*
 * Fetches the user's state from RestRepository and copies it into LiveData, the application
 * object, push tags, saved data and UserProvider. Every subscription is held in one
 * CompositeDisposable, which is cleared along with the ViewModel. Each call returns a fresh
 * LiveData that gets a value only on a successful response with a body, so a failed request leaves
 * it empty.
 */
package my.weltanor.onecent.utils.shared_view_models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.onesignal.OneSignal
import io.reactivex.disposables.CompositeDisposable
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.users.UserProvider

class UserStateViewModel : ViewModel() {
    val disposable = CompositeDisposable()
    /**
     * Shared stream that every successful getUserStates call also posts to, unlike the per-call
     * LiveData it returns.
     */
    val userState = MutableLiveData<UserInfoState>()

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes pending requests, so their callbacks stop writing into this ViewModel
        // after it is gone.
        this.disposable.clear()
    }

    fun getUserStates(): LiveData<UserInfoState> {
        val state = MutableLiveData<UserInfoState>()
        disposable.add(
            RestRepository.getUserState()
                .subscribe({
                    if (it.isSuccessful && it.body() != null) {
                        val s = it.body()
                        if (s != null) {
                            MyApplication.userState = s
                            userState.postValue(s)
                            // LiveData allows setValue only on the main thread, so this line
                            // relies on the subscription delivering there; postValue above has no
                            // such need.
                            state.value = s

                            OneSignal.sendTag("USER_PHONE_MODEL", Gen.getPhoneModelName())
                            OneSignal.sendTag("USER_NAME", s.username)
                            OneSignal.sendTag("USER_EMAIL", s.email)
                            OneSignal.sendTag("APP_VERSION", Gen.appVersion())
                            OneSignal.sendTag("USER_PHONE_OS", "Android")

                            Gen.saveData("username", s.username)

                            UserProvider.setName(s.name)
                            UserProvider.setFamily(s.family_name)
                            UserProvider.setWalletName(s.wallet_name)
                            UserProvider.setPlacement(s.placement)
                            UserProvider.setMobile(s.mobile)
                            // A balance string that can't be parsed becomes null rather than
                            // throwing.
                            UserProvider.setBalance(s.account_balance?.toDoubleOrNull())
                            UserProvider.setEntitledRewardExpiryDate(s.entitlementExpires)

                            log("$s","debug_state")
                        }
                    }

                }, {
                    log("$it","debug_state")
                })
        )

        return state
    }

    fun logOffUser(): LiveData<Boolean> {
        val state = MutableLiveData<Boolean>()
        disposable.add(
            RestRepository.getUserState()
                .subscribe({
                    state.value = true
                }, {
                })
        )

        return state
    }
}
