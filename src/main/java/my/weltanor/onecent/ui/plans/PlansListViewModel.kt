/*
 * Loads the plan list once the view is created and exposes it, with loading and error state,
 * through LiveData updated on the main thread. After loading, four plans are also published on
 * their own LiveData by keyword. subscribePlan sends a debit request for a chosen plan with the
 * given pin and reports the outcome as Success or ErrorIn on subscribeResponse. Requests run on
 * the io scheduler and their subscriptions are added to compositeDisposable.
 */
package my.weltanor.onecent.ui.plans

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.PackageBuyModel
import my.weltanor.onecent.utils.entities.PlanModel
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient

class PlansListViewModel : BaseViewModel<PlansListNavigator>() {

    val plans = MutableLiveData<List<PlanModel>>()
    val subscribeResponse = MutableLiveData<Response>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Holds the throwable's message when the plan request fails, which may itself be null.
     */
    val repoLoadError = MutableLiveData<String?>()

    val socialPlan = MutableLiveData<PlanModel>()
    val musicPlan = MutableLiveData<PlanModel>()
    val chatPlan = MutableLiveData<PlanModel>()
    val boosterPlan = MutableLiveData<PlanModel>()

    override fun onViewCreated() {
        super.onViewCreated()
        fetchPlans()
    }

    private fun fetchPlans() {
        // Set true before the request and back to false on both the success and the error path.
        loading.value = true
        compositeDisposable.add(
            RestRepository.getPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { resp ->
                        val list = resp.body()?.sortedBy { plan -> plan.id }
                        // Plans arrive ordered by ascending id; a null body leaves plans null, and
                        // fillPlans then posts nothing.
                        plans.value = list
                        loading.value = false
                        fillPlans(list)
                    },
                    { error ->
                        repoLoadError.value = error.message
                        loading.value = false
                    }
                )
        )
    }

    fun subscribePlan(pin: String, selectedPlan: PlanModel) {
        // Returns without any request or subscribeResponse value when the plan has no price or
        // keyword.
        val price = selectedPlan.price ?: return
        val keyword = selectedPlan.keyword ?: return
        compositeDisposable.add(
            RestClient.getAuthenticatedRestClient().debit(
                pin, PackageBuyModel(
                    amount = price.toInt().toString(),
                    deviceId = Gen.systemUniqueCode,
                    lat = "0",
                    lng = "0",
                    packageKeyword = keyword
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { resp ->
                        if (resp.code() == 200) {
                            // Only status 200 counts as success; every other code, including other
                            // 2xx codes, takes the error branch.
                            subscribeResponse.value = Success(null)
                        } else {
                            // Any exception while reading or parsing the error body, including a
                            // missing body that leaves res null, falls back to the generic
                            // message.
                            try {
                                val res = Gson().fromJson(
                                    resp.errorBody()?.string(),
                                    ErrorModel::class.java
                                )
                                subscribeResponse.value = ErrorIn(
                                    0,
                                    message = res.error_description
                                )
                            } catch (e: Exception) {
                                subscribeResponse.value = ErrorIn(
                                    0,
                                    message = "Server Error"
                                )
                            }
                        }
                    },
                    { error ->
                        subscribeResponse.value = ErrorIn(
                            0,
                            message = error.message
                        )
                    }
                )

        )
    }

    /**
     * Routes plans to the four keyword LiveData and ignores other keywords. postValue delivers
     * later on the main thread and keeps only the last pending value. So with two OCMUSIC plans
     * sorted by id, observers see the one with the higher id.
     */
    private fun fillPlans(plans: List<PlanModel>?) {
        plans?.forEach { plan ->
            when (plan.keyword) {
                "OCSOCIAL" -> {
                    socialPlan.postValue(plan)
                }
                "OCMUSIC" -> {
                    musicPlan.postValue(plan)
                }
                "OCB10" -> {
                    boosterPlan.postValue(plan)
                }
                "OCCHAT" -> {
                    chatPlan.postValue(plan)
                }
            }
        }
    }


}
