/*
 * Sends a mini-merchant QR payment and reports its progress through payResponse. pay posts
 * Loading, then builds a request from the trimmed QR string, the trimmed amount and the device
 * code, and subscribes to the authenticated payMiniMerchantByQR call. The result arrives as
 * Success with the body, or as ErrorIn with a message taken from the error body or the thrown
 * exception.
 */
package my.weltanor.onecent.ui.mini_merchant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.RxDisposableManager
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.MiniMerchantPayRequestModel
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient

class MiniMerchantPayViewModel : ViewModel() {

    val payResponse = MutableLiveData<Response>()

    fun pay(pin: String, amount: String?, encryptedString: String?, userNote: String? = null) {
        payResponse.postValue(Loading(null))
        val model = MiniMerchantPayRequestModel(
            qrStr = encryptedString?.trim(),
            deviceId = Gen.getSystemUniqueCode(),
            amount = amount?.trim(),
            userNote= userNote
        )
        // The call runs on the io scheduler and its result is handled on the main thread; the
        // subscription joins RxDisposableManager's composite, which onCleared disposes.
        RxDisposableManager.compositeDisposable.add(
            RestClient.getAuthenticatedRestClient().payMiniMerchantByQR(
                req = model,
                pin = pin,
                device_id_number = Gen.getSystemUniqueCode()
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        if (response.isSuccessful)
                            // A non-success HTTP status also lands in this lambda and becomes
                            // ErrorIn; only failures to complete the call reach the second lambda.
                            payResponse.postValue(Success(response.body()))
                        else
                            payResponse.postValue(
                                ErrorIn(
                                    message = AppUtils.getError(response.errorBody()?.string())
                                )
                            )
                    },
                    {
                        payResponse.postValue(ErrorIn(message = it.message))
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        RxDisposableManager.compositeDisposable.dispose()
    }

}
