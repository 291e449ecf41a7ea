/*
 * Fetches notifications through the authenticated REST client and publishes the outcome as
 * Resource states in notificationsListState. Each call to getNotifications starts a new coroutine,
 * which first posts Loading and then one result state.
 */
package my.weltanor.onecent.ui.notifications

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.base.NotificationModel
import my.weltanor.onecent.utils.network.RestClient

class NotificationsListViewModel : BaseViewModelApi() {

    var notificationsListState = MutableLiveData<Resource<List<NotificationModel>>>()

    fun getNotifications() : Job {
        return launch {
            notificationsListState.postValue(Resource.Loading())
            val result = getResult { RestClient.getAuthenticatedRestClient().getNotificationsList() }
            if (result is Resource.Success) {
                notificationsListState.postValue(Resource.Success(result.data as List<NotificationModel>))
            }
            if (result is Resource.Failure.Generic) {
                // A Generic failure with a non-null error is rebuilt from that error. When the
                // error is null, the original result is posted unchanged.
                result.error?.let {
                    notificationsListState.postValue(Resource.Failure.Generic(it))
                } ?: notificationsListState.postValue(result)
            }
            // Every other failure kind, such as NetworkException or UnAuthorized, is posted as it
            // is.
            if (result is Resource.Failure && result !is Resource.Failure.Generic) notificationsListState.postValue(result)
        }
    }


}
