/*
 * Fetches the account balances and the user's wallet info through the authenticated REST client
 * and publishes each as a Resource on its own LiveData. Each fetch runs in a coroutine started by
 * launch from the base class. It posts Loading first, then the result wrapped by getResult.
 */
package my.weltanor.onecent.ui.account_summary

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.AccountsBalanceResModel
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.network.RestClient

class AccountSummaryViewModel : BaseViewModelApi() {
    var getAccountsBalanceState = MutableLiveData<Resource<AccountsBalanceResModel>>()
    var getWalletBalanceState = MutableLiveData<Resource<UserInfoState>>()

    /**
     * Posts Loading first, then the outcome. postValue works from any thread. A success or any
     * failure is posted, so Loading is always replaced.
     */
    fun getBalance(): Job = launch {
        getAccountsBalanceState.postValue(Resource.Loading())
        val result = getResult { RestClient.getAuthenticatedRestClient().getWalletAccountsSummary() }
        if (result is Resource.Success) {
            getAccountsBalanceState.postValue(Resource.Success(result.data))
        }
        if (result is Resource.Failure) {
            getAccountsBalanceState.postValue(result)
        }
    }


    /**
     * Unlike getBalance, this posts only a Success or a Generic failure with a non-null error; any
     * other failure leaves Loading as the last value.
     */
    fun getWalletBalance(): Job = launch {
        getWalletBalanceState.postValue(Resource.Loading())
        // The user info request is keyed by Gen.getSystemUniqueCode().
        val result = getResult { RestClient.getAuthenticatedRestClient().getUserInfo(Gen.getSystemUniqueCode()) }
        if (result is Resource.Success) {
            getWalletBalanceState.postValue(Resource.Success(result.data))
        }
        if (result is Resource.Failure.Generic) {
            result.error?.let { getWalletBalanceState.postValue(Resource.Failure.Generic(it)) }
        }
    }


}
