/*
 * Fetches the account balances and publishes each stage of the request as a Resource in
 * getAccountsBalanceState, which the accounts fragment observes. getBalance launches a coroutine
 * in this view model's scope, posts Loading, wraps the REST call in getResult, and then posts the
 * matching Success or Failure.
 */
package my.weltanor.onecent.ui.accounts

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.entities.AccountsBalanceResModel
import my.weltanor.onecent.utils.network.RestClient

class AccountsViewModel : BaseViewModelApi() {
    /**
     * postValue hands values to the main thread, and LiveData delivers only the last of several
     * values posted before that dispatch, so a fast response can hide Loading.
     */
    var getAccountsBalanceState: MutableLiveData<Resource<AccountsBalanceResModel>> = MutableLiveData()

    /**
     * Loading is always posted first. Success and every failure post again, so Loading is always
     * replaced.
     */
    fun getBalance() : Job = launch {

        getAccountsBalanceState.postValue(Resource.Loading())

        // getResult turns the call's outcome into a Resource, which the two when blocks below
        // match.
        val response = getResult {
            RestClient.getAuthenticatedRestClient().getWalletAccountsSummary()
        }

        when(response) {
            is Resource.Success -> {
                // The response is wrapped again in a new Success, with its data cast to
                // AccountsBalanceResModel.
                getAccountsBalanceState.postValue(Resource.Success(response.data as AccountsBalanceResModel))
            }
            else -> {}
        }

        // Generic must come before Resource.Failure because it is a subtype, and the broader
        // branch would otherwise catch it.
        when (response) {
            is Resource.Failure.Generic -> {
                // A non-null error is posted again in a new Generic; with a null error, the
                // original response is posted unchanged.
                response.error?.let {
                    getAccountsBalanceState.postValue(Resource.Failure.Generic(it))
                } ?: getAccountsBalanceState.postValue(response)
            }
            is Resource.Failure -> getAccountsBalanceState.postValue(response)
            else -> {}
        }
    }
}
