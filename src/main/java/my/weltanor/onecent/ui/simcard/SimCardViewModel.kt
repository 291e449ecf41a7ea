/*
 * Backs the SIM card screen: on every resume it starts three independent requests (user profile,
 * ads and plan catalogue) and publishes their results through LiveData fields for the view to
 * observe. parsePlans turns the profile's plan list into a current plan, a basic plan and an
 * ordered list of passes. Slider ads get image URLs built locally, and reservable plans become
 * auto-renew spinner options. Each subscription is added to compositeDisposable, and changing
 * auto-renew runs the profile fetch again.
 */
package my.weltanor.onecent.ui.simcard

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment.SpinnerDataModel
import my.weltanor.onecent.utils.AppUtils.Companion.getPlanTextDetail
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.entities.AdsModel
import my.weltanor.onecent.utils.entities.AutoRenewSetRequestModel
import my.weltanor.onecent.utils.entities.DataType
import my.weltanor.onecent.utils.entities.QuotaBalanceModel
import my.weltanor.onecent.utils.entities.UnlimitedPassModel
import my.weltanor.onecent.utils.entities.UserDetailsModel
import my.weltanor.onecent.utils.entities.UserPlanModel
import my.weltanor.onecent.utils.network.RestClient
import my.weltanor.onecent.utils.prepend

class SimCardViewModel : BaseViewModel<SimCardNavigator>() {

    val showLoading = MutableLiveData<Boolean>()
    val userDetail = MutableLiveData<UserDetailsModel>()
    val slidersList = MutableLiveData<List<AdsModel>>()
    /**
     * Holds an optional Booster entry, shown only when the current plan has a boost, followed by
     * Social, Music and Chat in that order.
     */
    val unlimitedPassList = MutableLiveData<List<UnlimitedPassModel>>()
    /**
     * Lists reservable plans as spinner options, with a Disable entry at the front.
     */
    val autoRenewPlans = MutableLiveData<List<SpinnerDataModel>>()

    val currentPlan = MutableLiveData<UserPlanModel>()
    val basicPlan = MutableLiveData<UserPlanModel>()
    val socialPlan = MutableLiveData<QuotaBalanceModel>()
    val chatPlan = MutableLiveData<QuotaBalanceModel>()
    val musicPlan = MutableLiveData<QuotaBalanceModel>()

    /**
     * The three requests run concurrently, so their results can arrive in any order.
     */
    override fun onViewResumed() {
        super.onViewResumed()
        getCurrentPlan()
        getAds()
        getPlans()
    }


    private fun getCurrentPlan() {
        // Loading is turned off in parsePlans after a successful profile response, or in the
        // error callback when the request fails.
        showLoading.postValue(true)
        compositeDisposable.add(RestClient.getAuthenticatedRestClient().getUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userDetail.postValue(it); parsePlans(it.plans) }, { showLoading.postValue(false) }))
    }

    private fun getAds() {
        compositeDisposable.add(RestClient.getAuthenticatedRestClient().getAds()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // An unsuccessful response posts nothing, and network errors are ignored, so the
                // slider keeps whatever it showed last.
                if (it.isSuccessful) {
                    // Only the first body entry whose type is "SLIDER" is used, and each of its
                    // items gets an image URL built from its id, so id 7 gives WALLET_BASE_URL +
                    // "ads/7/content".
                    it.body()?.firstOrNull { it.type == "SLIDER" }?.data?.forEach {
                        it.imageURL = Gen.WALLET_BASE_URL + "ads/" + it.id + "/content"
                    }
                    // Looks up the same SLIDER entry again, so the posted items are the ones whose
                    // URLs were just set.
                    slidersList.postValue(it.body()?.firstOrNull { it.type == "SLIDER" }?.data)
                }
            }, {}))
    }

    private fun parsePlans(plans: List<UserPlanModel>) {

        val passList = arrayListOf<UnlimitedPassModel>()
        showLoading.postValue(false)
        // Prefers the first plan that is neither basic internet nor pending and has a detail, then
        // falls back to the first plan. An empty list gives null, and currentPlan is then left
        // unchanged.
        val currentPlan =
            plans.firstOrNull { !it.isBasicInternet && !it.isPending && it.detail != null }
                ?: plans.firstOrNull()
        currentPlan?.let { this.currentPlan.postValue(it) }

        // Records in a global on MyApplication whether the current plan has a boost, defaulting to
        // false when there is no plan or detail.
        MyApplication.userPlanHasBooster = currentPlan?.detail?.hasBoost ?: false

        if (currentPlan?.detail?.hasBoost == true) {
            // The booster counts as locked only when its add-on quota is exactly 0.0.
            val isLocked = currentPlan.addOnDataQuota == 0.0
            val boosterDetail = getPlanTextDetail(
                currentPlan.addOnDataQuota,
                currentPlan.addOnDataBalance
            )
            // Replaces every " of " in the detail text with "/".
            val filteredDetails = boosterDetail?.replace(" of ", "/")
            passList.add(
                UnlimitedPassModel(
                    DataType.BOOSTER,
                    R.drawable.ic_rocket,
                    "Booster",
                    filteredDetails,
                    isLocked
                )
            )
        }

        // A separate plan counts as a social plan when its name contains "social" in any case.
        val socialPlan = plans.firstOrNull { it.name.contains("social", true) }
        var socialDetail: String? = null
        var socialPlanLocked = false
        // A matching plan supplies its own quota and balance. Otherwise, a current-plan balance
        // that truncates to 0 (for example 0.7 becomes 0) locks the pass with no detail text.
        // Failing both, the current plan's figures are used.
        if (socialPlan != null) {
            socialDetail = getPlanTextDetail(socialPlan.socialQuota, socialPlan.socialBalance)
        } else if (currentPlan?.socialBalance?.toInt() == 0) {
            socialDetail = null
            socialPlanLocked = true
        } else {
            // With no current plan, socialBalance?.toInt() is null rather than 0, so the pass
            // stays unlocked and is built from 0.0 quota and 0.0 balance.
            socialDetail =
                getPlanTextDetail(currentPlan?.socialQuota ?: 0.0, currentPlan?.socialBalance ?: 0.0)
        }

        passList.add(
            UnlimitedPassModel(
                DataType.SOCIAL,
                R.drawable.ic_social,
                "Social",
                socialDetail,
                socialPlanLocked
            )
        )

        // Music follows the same three-way rule as Social, applied to the music fields.
        val musicPlan = plans.firstOrNull { it.name.contains("music", true) }
        var musicDetail: String? = null
        var musicPlanLocked = false
        if (musicPlan != null) {
            musicDetail = getPlanTextDetail(musicPlan.musicQuota, musicPlan.musicBalance)
        } else if (currentPlan?.musicBalance?.toInt() == 0) {
            musicDetail = null
            musicPlanLocked = true
        } else {
            musicDetail =
                getPlanTextDetail(currentPlan?.musicQuota ?: 0.0, currentPlan?.musicBalance ?: 0.0)
        }

        passList.add(
            UnlimitedPassModel(
                DataType.MUSIC,
                R.drawable.ic_music,
                "Music",
                musicDetail,
                musicPlanLocked
            )
        )

        // Chat follows the same three-way rule, applied to the chat fields.
        val chatPlan = plans.firstOrNull { it.name.contains("chat", true) }
        var chatDetail: String? = null
        var chatPlanLocked = false
        if (chatPlan != null) {
            chatDetail = getPlanTextDetail(chatPlan.chatQuota, chatPlan.chatBalance)
        } else if (currentPlan?.chatBalance?.toInt() == 0) {
            chatDetail = null
            chatPlanLocked = true
        } else {
            chatDetail = getPlanTextDetail(currentPlan?.chatQuota ?: 0.0, currentPlan?.chatBalance ?: 0.0)
        }

        passList.add(
            UnlimitedPassModel(
                DataType.CHAT,
                R.drawable.ic_chat,
                "Chat",
                chatDetail,
                chatPlanLocked
            )
        )

        // Posts null when no plan is flagged as basic internet.
        basicPlan.postValue(plans.firstOrNull { it.isBasicInternet })

        unlimitedPassList.postValue(passList)

    }

    private fun getPlans() {
        compositeDisposable.add(
            RestRepository.getPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Keeps only plans whose reservable flag is true, so a null flag excludes the
                    // plan. A plan with currency "$", price 5 and keyword "DAY" gets the title
                    // "($5) DAY".
                    val spinnerPlansDataModels = it.body()?.filter { it.reservable == true }?.map {
                        // A plan with a null id uses its hashCode as the spinner id.
                        SpinnerDataModel(
                            title = "(${RegionUtil.REGION.currency}${it.price}) ${it.keyword}",
                            id = it.id
                                ?: it.hashCode(),
                            code = it.keyword
                        )
                    }

                    // When the filtered list is empty or null, autoRenewPlans is left untouched.
                    // Otherwise, a Disable entry with id 0 is passed to prepend whenever the list
                    // can be cast to MutableList.
                    if (!spinnerPlansDataModels.isNullOrEmpty()) {
                        (spinnerPlansDataModels as? MutableList<SpinnerDataModel>)?.prepend(
                            SpinnerDataModel(
                                title = "Disable",
                                id = 0
                            )
                        )
                        // A direct assignment works here because observeOn has moved this callback
                        // to the main thread.
                        autoRenewPlans.value = spinnerPlansDataModels
                    }
                }, {})
        )
    }


    /**
     * Sends the on/off flag to the server as the string "true" or "false", together with the plan
     * keyword. The profile is fetched again whether the call succeeds or fails, so the displayed
     * plans follow the server's state.
     */
    fun setRenewPlanStatus(reNewIsOn: Boolean, keyword: String?) {
        compositeDisposable.add(
            RestClient.getAuthenticatedRestClient().setAutoRenew(
                AutoRenewSetRequestModel(
                    reNewIsOn.toString(),
                    keyword
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ getCurrentPlan() }, { getCurrentPlan() })
        )

    }

}
