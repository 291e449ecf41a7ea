/*
 * Wraps the user-account endpoints of RestAPI as RxJava Observables of Retrofit responses. Every
 * method subscribes on the io scheduler and delivers results on the Android main thread. State,
 * notification and PIN calls use the authenticated client. The password-reset calls use the
 * unauthenticated client. The define-new steps take a token argument that this class never obtains
 * itself.
 */
package my.weltanor.onecent.data

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.PasswordChangeModel
import my.weltanor.onecent.utils.entities.NotificationResponseModel
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.entities.WalletActivationEntity
import my.weltanor.onecent.utils.entities.WalletOTPEntity
import my.weltanor.onecent.utils.network.RestAPI
import my.weltanor.onecent.utils.network.RestClient
import retrofit2.Response

class UserRepo {

    private val restAPI: RestAPI = RestClient.getAuthenticatedRestClient()
    /**
     * The password-reset methods use this client.
     */
    private val restAPIOpen: RestAPI = RestClient.getNoAuthenticatedRestClient()

    // Built once when the repository is created and shared by all callers
    val userState: Observable<Response<UserInfoState>> =
        restAPI.getUserState(Gen.systemUniqueCode).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    /**
     * Both query values are fixed strings: "createdDate,desc" and "50".
     */
    fun getNotifications(): Observable<Response<List<NotificationResponseModel>>> {
        return restAPI.getNotificationsByTag("createdDate,desc", "50")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
    }

    /**
     * The arguments are forwarded in reverse order, so setPinCode receives the new PIN first and
     * the current PIN second.
     */
    fun updatePin(currentPin: String, newPin: String): Observable<Response<Void>> {
        return restAPI.setPinCode(newPin, currentPin).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun forgetPinRequestOTP(req: WalletActivationEntity): Observable<Response<Void>> {
        return restAPI.forgetPinRequestOTP(req).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun forgetPinVerifyOTP(req: WalletOTPEntity): Observable<Response<Void>> {
        return restAPI.forgetPinVerifyOTP(req).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun forgetPinDefineNewPin(token: String, newPin: String): Observable<Response<Void>> {
        return restAPI.forgetPinDefineNewPin(token, newPin).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * This call goes through the unauthenticated client.
     */
    fun resetPasswordRequestOTP(req: WalletActivationEntity): Observable<Response<Void>> {
        return restAPIOpen.resetPasswordRequestOTP(req).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun resetPasswordVerifyOTP(req: WalletOTPEntity): Observable<Response<Void>> {
        return restAPIOpen.resetPasswordVerifyOTP(req).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    fun resetPasswordDefineNew(token: String, req: PasswordChangeModel): Observable<Response<Void>> {
        return restAPIOpen.resetPasswordDefineNew(token, req).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }


}
