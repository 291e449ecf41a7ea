/*
 * Loads wallet and account data and sends money transfers, with each request reporting its
 * progress through its own LiveData. Every method follows one pattern: it posts Loading, runs a
 * REST call through getResult from BaseViewModelApi, then posts either Success with the returned
 * data or a Generic failure carrying its error. Observers therefore always see Loading before an
 * outcome. The four requests share no state with one another.
 */
package my.weltanor.onecent.ui.transfer

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.TrackingNumberResponseModel
import my.weltanor.onecent.utils.base.TransferMoneyRequestModel
import my.weltanor.onecent.utils.entities.AccountsBalanceResModel
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.entities.WalletDetailModel
import my.weltanor.onecent.utils.network.RestClient

class TransferViewModel : BaseViewModelApi() {

    /**
     * Each state holder is written only with postValue, so results can be delivered from whatever
     * thread the launched coroutine runs on.
     */
    var accountsBalanceState = MutableLiveData<Resource<AccountsBalanceResModel>>()
    var walletBalanceState = MutableLiveData<Resource<UserInfoState>> ()
    var transferState = MutableLiveData<Resource<TrackingNumberResponseModel>> ()
    var receiverWalletDetailsState = MutableLiveData<Resource<WalletDetailModel>> ()

    fun getBalance(): Job = launch {
        accountsBalanceState.postValue(Resource.Loading())
        when(val resource = getResult { RestClient.authenticatedRestClient.getWalletAccountsSummary() }) {
            is Resource.Success -> accountsBalanceState.postValue(Resource.Success(resource.data))
            is Resource.Failure.Generic -> resource.error?.let {
                accountsBalanceState.postValue(Resource.Failure.Generic(it))
            }
            else -> {}
        }
    }

    fun getWalletBalance(): Job = launch {
        walletBalanceState.postValue(Resource.Loading())
        when(val resource = getResult { RestClient.authenticatedRestClient.getUserInfo(Gen.getSystemUniqueCode()) }) {
            is Resource.Success -> walletBalanceState.postValue(Resource.Success(resource.data))
            is Resource.Failure.Generic -> resource.error?.let {
                walletBalanceState.postValue(Resource.Failure.Generic(it))
            }
            else -> {}
        }
    }

    fun transfer(request: TransferMoneyRequestModel, pin: String): Job = launch {
        transferState.postValue(Resource.Loading())
        // The PIN goes as a separate argument beside the request body, and the last two arguments
        // are always "0".
        when(val resource = getResult { RestClient.authenticatedRestClient.transferMoney(request,pin, "0","0" ) }) {
            is Resource.Success -> transferState.postValue(Resource.Success(resource.data))
            is Resource.Failure.Generic -> resource.error?.let {
                transferState.postValue(Resource.Failure.Generic(it))
            }
            else -> {}
        }
    }

    /**
     * The wallet name is passed on unchanged, so an empty name still sends a request.
     */
    fun getReceiverDetails(walletName: String): Job = launch {
        receiverWalletDetailsState.postValue(Resource.Loading())
        when(val resource = getResult { RestClient.authenticatedRestClient.getUserWalletDetails(walletName) }) {
            is Resource.Success -> receiverWalletDetailsState.postValue(Resource.Success(resource.data))
            is Resource.Failure.Generic -> resource.error?.let {
                receiverWalletDetailsState.postValue(Resource.Failure.Generic(it))
            }
            else -> {}
        }
    }

}
