/*
 * Supplies the home screen with two LiveData streams: the list of function tiles, posted once when
 * the view model is created, and the account balance state, refreshed by getBalance. getBalance
 * runs in a coroutine started by launch, first posting Loading and then one outcome from getResult
 * around the getUserInfo call. Every update goes through postValue, so the fragment's observers
 * receive the values on the main thread.
 */
package my.weltanor.onecent.ui.home

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.FunctionType
import my.weltanor.onecent.utils.entities.HomeFunctionModel
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.network.RestClient
import my.weltanor.onecent.utils.users.UserProvider

class HomeViewModel : BaseViewModelApi() {
    /**
     * Holds Resource wrappers, and HomeFragment acts only on the Success case.
     */
    var getAccountsBalanceState: MutableLiveData<Resource<UserInfoState>> =
        MutableLiveData()
        var homeFunctionsState: MutableLiveData<List<HomeFunctionModel>> = MutableLiveData()

    /**
     * Runs once per view model instance, so the tile list, including any wallet name in its links,
     * is fixed when the view model is created.
     */
    init {
        getHomeFunctions()
    }
    /**
     * Returns the Job so a caller can cancel or wait on it. postValue can merge Loading and the
     * final result if both are posted before the main thread runs, and then observers see only the
     * result.
     */
    fun getBalance(): Job = launch {
        getAccountsBalanceState.postValue(Resource.Loading())
        val response = getResult {
            RestClient.authenticatedRestClient.getUserInfo(
                Gen.systemUniqueCode
            )
        }
        // A Success is rewrapped as a new Success that carries the same data.
        if (response is Resource.Success) {
            getAccountsBalanceState.postValue(Resource.Success(response.data))
        }
        // A Generic failure with a non-null error is reposted as a new Generic failure; any other
        // failure is posted as it came, so Loading is always replaced.
        if (response is Resource.Failure.Generic) {
            val error = response.error
            if (error != null) {
                getAccountsBalanceState.postValue(Resource.Failure.Generic(error))
            } else {
                getAccountsBalanceState.postValue(response)
            }
        } else if (response !is Resource.Success) {
            getAccountsBalanceState.postValue(response)
        }
    }

    /**
     * Builds four tiles. If the user is null, the template puts the text null into the wallet-name
     * parameter of the first and fourth links.
     */
    private fun getHomeFunctions() {
        homeFunctionsState.postValue(
            listOf(
                HomeFunctionModel(
                    "Merchant list",
                    "OneCENT Merchant listing",
                    R.drawable.ic_merchant_list_icon,
                    R.drawable.bg_merchant_list,
                    deepLink = "https://merchants.example/?m=${UserProvider.user?.walletName}",
                    functionType = FunctionType.MERCHANTS_LIST
                ),
                HomeFunctionModel(
                    "Invite Friends",
                    "Invite Friends to use OneCENT",
                    R.drawable.ic_oc_marketplace_icon,
                    R.drawable.bg_marketplace,
                    deepLink = "https://marketplace.example",
                    functionType = FunctionType.OC_MARKETPLACE
                ),
                HomeFunctionModel(
                    "OneCENT Merchant",
                    "Grow business with us >",
                    R.drawable.ic_onecent_merchant_icon,
                    R.drawable.bg_gray_introduce,
                    true,
                    deepLink = "https://portal.example/merchant/index.php",
                    functionType = FunctionType.ONECENT_MERCHANT
                ),
                HomeFunctionModel(
                    "Introduce Member",
                    "Build your Community >",
                    R.drawable.ic_introduce_member_icon,
                    R.drawable.bg_gray_introduce,
                    true,
                    deepLink = "https://portal.example/web/index_reg.php?m=${UserProvider.user?.walletName}",
                    functionType = FunctionType.INTRODUCE_MEMBER
                )
            )
        )
    }
}
