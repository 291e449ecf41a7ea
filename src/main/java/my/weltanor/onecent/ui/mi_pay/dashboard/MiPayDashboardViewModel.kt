/*
 * Loads the MiPay balance and user profile for a dashboard. Each call reads the username and
 * session ID from MiPayDataProvider and adds the device info and its check digit. It runs the
 * request through getResult in a coroutine and posts the outcome to LiveData. Success data goes to
 * balanceState or profileState, and generic failures with a message go to errorState. Any other
 * result is dropped, and a successful balance call also writes the wallet ID into
 * MiPayDataProvider.
 */
package my.weltanor.onecent.ui.mi_pay.dashboard

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.mi_pay.HashUtil
import my.weltanor.onecent.ui.mi_pay.MiPayDataProvider
import my.weltanor.onecent.utils.entities.MiPayGetBalanceModel
import my.weltanor.onecent.utils.entities.MiPayGetBalanceResponseModel
import my.weltanor.onecent.utils.entities.MiPayProfileModel
import my.weltanor.onecent.utils.network.RestClient

class MiPayDashboardViewModel: BaseViewModelApi() {

    var balanceState = MutableLiveData<MiPayGetBalanceResponseModel?>()
    var profileState = MutableLiveData<MiPayProfileModel?>()
    /**
     * Both requests share this error text, so an observer cannot tell which call failed.
     */
    var errorState = MutableLiveData<String>()

    fun getBalance(): Job = launch {
        val deviceInfo = HashUtil.deviceInfo
        // The check digit is computed from the same deviceInfo value that is sent, so both come
        // from this one read.
        val checkDigit = HashUtil.calculateCheckDigitFromDeviceInfo(deviceInfo)
        val result = getResult {
            // A missing username or session ID is sent as an empty string rather than stopping the
            // request.
            RestClient.getNoAuthenticatedRestClient().getMiPayBalance(
                MiPayGetBalanceModel(
                    MiPayDataProvider.miPayUsername?:"",
                    deviceInfo,
                    MiPayDataProvider.miPaySessionId?:"",
                    checkDigit.toString()
                )
            )
        }
        when (result) {
            is Resource.Success -> {
                // The wallet ID is the PAN of the first card, if any
                MiPayDataProvider.miPayWalletID = result.data?.CardInfo?.getOrNull(0)?.CardPan
                // postValue lets this update run from whichever thread the coroutine is on.
                balanceState.postValue(result.data)
            }
            is Resource.Failure.Generic -> {
                // A Generic failure with a null error posts nothing, so observers see no change.
                result.error?.let{errorState.postValue(it)}
            }
            else -> {}
        }
    }

    fun getProfile(): Job = launch {
        val deviceInfo = HashUtil.deviceInfo
        val checkDigit = HashUtil.calculateCheckDigitFromDeviceInfo(deviceInfo)
        val result = getResult {
            // Uses the same request model as getBalance, so it depends on the same stored username
            // and session ID.
            RestClient.getNoAuthenticatedRestClient().getMiPayUserProfile(
                MiPayGetBalanceModel(
                    MiPayDataProvider.miPayUsername?:"",
                    deviceInfo,
                    MiPayDataProvider.miPaySessionId?:"",
                    checkDigit.toString()
                )
            )
        }
        when (result) {
            is Resource.Success -> {
                profileState.postValue(result.data)
            }
            is Resource.Failure.Generic -> {
                result.error?.let{errorState.postValue(it)}
            }
            else -> {}
        }
    }

}
