/*
 * Sends a wallet top-up request through the authenticated RestAPI client. The request runs on the
 * io scheduler, and its Retrofit response is delivered on the Android main thread.
 */
package my.weltanor.onecent.data

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.entities.ChargeBalanceModel
import my.weltanor.onecent.utils.entities.ChargeBalanceResponseModel
import my.weltanor.onecent.utils.network.RestAPI
import my.weltanor.onecent.utils.network.RestClient
import retrofit2.Response

class WalletRepo {

    private val restAPI: RestAPI = RestClient.getAuthenticatedRestClient()

    fun addMoney(req: ChargeBalanceModel): Observable<Response<ChargeBalanceResponseModel>> {
        return restAPI.chargeWalletBalance(req).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }


}
