/*
 * Loads the list of plans that can be bought and debits the user for a chosen plan. Each result is
 * reported through LiveData as a Resource. Both network calls run in coroutines started by launch
 * from BaseViewModelApi and are wrapped by getResult. Its Success or Failure.Generic outcome is
 * posted again to plans or buyPlan, and any other outcome posts nothing.
 */
package my.weltanor.onecent.ui.buy_plan

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.PackageBuyModelWithMsisdn
import my.weltanor.onecent.utils.entities.PlanModel
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.network.RestClient

class BuyPlanViewModel : BaseViewModelApi() {
var plans: MutableLiveData<Resource<List<PlanModel>>>
var buyPlan: MutableLiveData<Resource<String>>
    private val subscribeResponse = MutableLiveData<Response>()

    fun getSubscribeResponse(): MutableLiveData<Response> {
        return subscribeResponse
    }

    init {
        loadPlans()
        plans = MutableLiveData()
        buyPlan = MutableLiveData()
    }

    fun loadPlans() = launch {
        log("","buy_planaa77")
        plans.postValue(Resource.Loading())
        // Loading is posted before the request starts. A Generic failure with a null error returns
        // early, so plans stays at Loading.
        when(val response = getResult { RestClient.authenticatedRestClient.getPlansSuspended() }){
            is Resource.Success -> plans.postValue(Resource.Success(response.data))
            is Resource.Failure.Generic -> plans.postValue(Resource.Failure.Generic(response.error?:return@launch))
            else -> {}
        }
    }

    fun subscribePlan(pin: String,mobile:String?, selectedPlan: PlanModel?) =launch {
        // Without a keyword and a price, no debit request is made and buyPlan is left unchanged.
        if (selectedPlan?.keyword == null || selectedPlan.price == null)
            return@launch


        val response: Resource<Void> =
                getResult() {
                    // The price is sent as the text of its whole-number value, and
                    // Gen.getSystemUniqueCode supplies a fresh code on every call.
                    RestClient.authenticatedRestClient.debitSuspended(
                            pin,
                            PackageBuyModelWithMsisdn(
                                    selectedPlan.price!!.toInt()
                                            .toString(),
                                    Gen.getSystemUniqueCode(),
                                    "0",
                                    "0",
                                    selectedPlan.keyword!!,mobile))
                }
        when (response) {
            is Resource.Success -> {
                // The Void response carries no data, so success is reported with a fixed string.
                buyPlan.postValue(Resource.Success("it"))
            }

            is Resource.Failure.Generic -> {
                // As in loadPlans, a Generic failure with a null error posts nothing.
                buyPlan.postValue(Resource.Failure.Generic(response.error ?: return@launch))
            }

            else -> {}
        }
    }
}
