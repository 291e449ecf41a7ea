/*
 * Fetches the merchant notification list and publishes its progress and outcome through one
 * LiveData that a screen observes. getNotifications runs as a coroutine in the base view model's
 * scope. It posts a loading state, calls the authenticated client through getResult, and then maps
 * the returned Resource onto the state stream.
 */
package my.weltanor.onecent.ui.merchant_transactions

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.base.MerchantNotificationModel
import my.weltanor.onecent.utils.base.MerchantNotificationModelResponse
import my.weltanor.onecent.utils.network.RestClient

class MerchantTransactionsListViewModel : BaseViewModelApi() {
    /**
     * States are posted with postValue, so observers get them on the main thread even when the
     * coroutine runs elsewhere. A posted Success always carries a non-null list.
     */
    var notificationsListState: MutableLiveData<Resource<List<MerchantNotificationModel>>> = MutableLiveData()


    /**
     * Posts Loading first, then the result: Success or the failure.
     */
    fun getNotifications(): Job =
        launch {
            notificationsListState.postValue(Resource.Loading())
            val response = getResult { RestClient.authenticatedRestClient.getMerchantNotificationList() }
            if (response is Resource.Success<*>) {
                // A null body or a null inner list becomes an empty list, so observers see Success
                // with no items rather than null.
                val data: MerchantNotificationModelResponse? = response.data as MerchantNotificationModelResponse?
                notificationsListState.postValue(Resource.Success(data?.data ?: emptyList()))
            }
            if (response is Resource.Failure.Generic) {
                // When the generic failure carries an error, a new Generic is built from it;
                // otherwise the original response is posted as it is.
                response.error?.let {
                    notificationsListState.postValue(
                        Resource.Failure.Generic(
                            it
                        )
                    )
                } ?: notificationsListState.postValue(response)
            }
            // Any other Failure subtype is passed on unchanged. A result that is neither Success
            // nor Failure posts nothing after Loading.
            if (response is Resource.Failure && response !is Resource.Failure.Generic) notificationsListState.postValue(response)
        }
}
