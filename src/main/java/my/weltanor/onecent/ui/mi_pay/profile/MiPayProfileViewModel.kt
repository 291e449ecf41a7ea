/*
 * Fetches the MiPay profile and sends logout requests. Both go through the unauthenticated REST
 * client with one body shape: the stored username and session id, device info, and a check digit
 * computed from that device info. Each call runs as a coroutine from the base class's launch and
 * wraps the request in getResult. The returned Resource becomes a LiveData post: a success posts
 * its data, and a generic failure posts its message if it has one. Any other outcome posts
 * nothing.
 */
package my.weltanor.onecent.ui.mi_pay.profile

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.mi_pay.HashUtil
import my.weltanor.onecent.ui.mi_pay.MiPayDataProvider
import my.weltanor.onecent.utils.entities.MiPayGetBalanceModel
import my.weltanor.onecent.utils.entities.MiPayProfileModel
import my.weltanor.onecent.utils.network.RestClient

class MiPayProfileViewModel : BaseViewModelApi() {

    /**
     * Written with postValue from the coroutine, so observers receive it on the main thread.
     */
    var profileState : MutableLiveData<MiPayProfileModel> = MutableLiveData()
    var errorState : MutableLiveData<String> = MutableLiveData()
    var logOutErrorState : MutableLiveData<String> = MutableLiveData()

    fun getProfile() = launch{
        // Device info is read once and the check digit is derived from that same value, so the two
        // fields sent together match.
        val deviceInfo = HashUtil.getDeviceInfo()
        val checkDigit = HashUtil.calculateCheckDigitFromDeviceInfo(deviceInfo)
        val apiResult: Resource<MiPayProfileModel> = getResult {
            // A missing username or session id is sent as an empty string instead of stopping the
            // request.
            RestClient.getNoAuthenticatedRestClient().getMiPayUserProfile(
                MiPayGetBalanceModel(
                    MiPayDataProvider.miPayUsername ?: "",
                    deviceInfo,
                    MiPayDataProvider.miPaySessionId ?: "",
                    checkDigit.toString(),
                    )
            )
        }
        if (apiResult is Resource.Success){
            profileState.postValue(apiResult.data)
        }
        // Only Generic failures are reported, and one whose error is null is dropped without a
        // post.
        if (apiResult is Resource.Failure.Generic){
            apiResult.error?.let {
                errorState.postValue(it)
            }
        }
    }

    /**
     * Same request body as getProfile, sent to the logout call; its errors go to logOutErrorState,
     * not errorState. Username and session id are taken when logOut is called, before the caller
     * clears MiPayDataProvider.
     */
    fun logOut(userName: String = MiPayDataProvider.miPayUsername ?: "", sessionId: String = MiPayDataProvider.miPaySessionId ?: "") = launch{
        val deviceInfo = HashUtil.getDeviceInfo()
        val checkDigit = HashUtil.calculateCheckDigitFromDeviceInfo(deviceInfo)
        val apiResult: Resource<MiPayProfileModel> = getResult {
            RestClient.getNoAuthenticatedRestClient().MiPayLogOut(
                MiPayGetBalanceModel(
                    userName,
                    deviceInfo,
                    sessionId,
                    checkDigit.toString(),
                )
            )
        }
        if (apiResult is Resource.Success){
            profileState.postValue(apiResult.data)
        }
        if (apiResult is Resource.Failure.Generic){
            apiResult.error?.let {
                logOutErrorState.postValue(it)
            }
        }
    }


}
