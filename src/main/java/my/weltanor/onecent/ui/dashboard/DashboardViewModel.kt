/*
 * Backs the dashboard screen. When the view is created, it passes the dashboard modules to the
 * navigator and fetches ads. On every resume it reloads the user state. Ads are fetched on an IO
 * thread and observed on the main thread, and only the SLIDER group reaches slidersList. The
 * user-state body is copied into MyApplication, OneSignal tags, saved data and UserProvider, and
 * both subscriptions go into the inherited compositeDisposable.
 */
package my.weltanor.onecent.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.onesignal.OneSignal

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import my.weltanor.onecent.data.UIRepo
import my.weltanor.onecent.data.UserRepo
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.entities.AdsModel
import my.weltanor.onecent.utils.entities.AdsResultsModel
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.network.RestClient
import my.weltanor.onecent.utils.users.UserProvider

import retrofit2.Response

class DashboardViewModel : BaseViewModel<DashboardNavigator>() {

    private val userRepo = UserRepo()
    private val uiRepo = UIRepo()

    val showLoading = MutableLiveData<Boolean>()
    /**
     * Holds the latest SLIDER ads after their imageURL has been rewritten, and is replaced on each
     * successful fetch.
     */
    val slidersList = MutableLiveData<List<AdsModel>>()

    override fun onViewCreated() {
        navigator?.onMainModulesList(uiRepo.dashboardModules)
        getAds()
    }

    /**
     * Runs on every resume, so user data is fetched again each time the screen returns.
     */
    override fun onViewResumed() {
        getUserState()
    }

    private fun getAds() {
        compositeDisposable.add(RestClient.getAuthenticatedRestClient().getAds()
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .subscribeOn(Schedulers.io())
                .subscribe({ it: Response<List<AdsResultsModel>> ->
                    if (it.isSuccessful) {
                        // Only the first group whose type is exactly "SLIDER" is used; for a body
                        // of [BANNER, SLIDER, SLIDER] the second element is kept and the third is
                        // ignored.
                        val res = it.body()?.firstOrNull { it.type == "SLIDER" }
                        // The image address is rebuilt from the id whatever the server sent, so an
                        // ad with id 7 gets WALLET_BASE_URL + "ads/7/content".
                        res?.data?.forEach { it ->
                            it.imageURL = Gen.WALLET_BASE_URL + "ads/" + it.id + "/content"
                        }
                        // An empty list is posted when the body, the SLIDER group or its data is
                        // missing, so observers must accept an empty value.
                        slidersList.postValue(res?.data.orEmpty())

                    }
                }, {

                }))
    }

    /**
     * Each call makes a new LiveData, which gets a value only when the response succeeds with a
     * body; on failure it stays empty and the error is only printed.
     */
    fun getUserState(): LiveData<UserInfoState> {
        val data = MutableLiveData<UserInfoState>()
        compositeDisposable.add(userRepo.userState
                .subscribe({ res ->
                    if (res.isSuccessful && res.body() != null) {
                        res.body()?.let {
                            MyApplication.userState = it
                            data.value = it

                            OneSignal.sendTag("USER_PHONE_MODEL", Gen.getPhoneModelName())
                            OneSignal.sendTag("USER_NAME", it.username)
                            OneSignal.sendTag("USER_EMAIL", it.email)
                            OneSignal.sendTag("APP_VERSION", Gen.appVersion())
                            OneSignal.sendTag("USER_PHONE_OS", "Android")

                            Gen.saveData("username", it.username)

                            UserProvider.setName(it.name)
                            UserProvider.setFamily(it.family_name)
                            UserProvider.setWalletName(it.wallet_name)
                            UserProvider.setPlacement(it.placement)
                            UserProvider.setMobile(it.mobile)
                            // The balance arrives as text: "12.50" becomes 12.5, while a missing
                            // or non-numeric value such as "n/a" becomes null.
                            UserProvider.setBalance(it.account_balance?.toDoubleOrNull())

                        }
                    }
                }, { t ->
                    t.printStackTrace()
                }))
        return data
    }

}
