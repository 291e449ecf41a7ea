package my.weltanor.onecent.ui.accounts

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.entities.AccountsBalanceResModel
import my.weltanor.onecent.utils.network.RestClient

class AccountsViewModel : BaseViewModelApi() {
    var getAccountsBalanceState: MutableLiveData<Resource<AccountsBalanceResModel>> = MutableLiveData()

    /**
     * Loading is always posted first. Only Success and a Generic failure with a non-null error
     * post again, so any other outcome leaves Loading as the last value.
     */
    fun getBalance() : Job = launch {

        getAccountsBalanceState.postValue(Resource.Loading())

        val response = getResult {
            RestClient.getAuthenticatedRestClient().getWalletAccountsSummary()
        }

        when(response) {
            is Resource.Success -> {
                getAccountsBalanceState.postValue(Resource.Success(response.data as AccountsBalanceResModel))
            }
            else -> {}
        }

        when (response) {
            is Resource.Failure.Generic -> {
                // A Generic failure with a null error posts nothing.
                response.error?.let {
                    getAccountsBalanceState.postValue(Resource.Failure.Generic(it))
                }
            }
            else -> {}
        }
    }
}
