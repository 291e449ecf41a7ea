/*
 * Calls the wallet-activation endpoint with the PIN, the device's unique code and the placement,
 * with null sent as an empty string. It reports the outcome through two LiveData fields.
 * Non-successful responses and thrown errors both post false and an error message.
 */
package my.weltanor.onecent.ui.wallet_activation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.DeviceIdReq
import my.weltanor.onecent.utils.network.RestClient

class WalletActivationViewModel : ViewModel() {

    val activationSuccess = MutableLiveData<Boolean>()
    val activationError = MutableLiveData<String?>()
    fun activate(pin: String, placement: String?){
        RestClient.getAuthenticatedRestClient()
            .walletActivate(pin, DeviceIdReq(Gen.systemUniqueCode),placement?:"")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.isSuccessful){
                    activationSuccess.postValue(true)
                }else{
                    activationSuccess.postValue(false)
                    // Falls back to the generic server-error string when no error_description can
                    // be read from the error body.
                    activationError.postValue(AppUtils.getErrorDetail(it.errorBody()?.string())?.error_description
                        ?: Gen.getStringRes(R.string.error_in_server))
                }
            },{
                activationSuccess.postValue(false)
                activationError.postValue(it.message)
            })
    }
}
