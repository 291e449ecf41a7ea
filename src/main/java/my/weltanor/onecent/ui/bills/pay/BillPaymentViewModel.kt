/*
 * Sends bill payment and favorite requests and turns each response into exactly one navigator
 * callback. Each subscription is added to getCompositeDisposable(). Payment goes through
 * RestRepository.vasDoSale, subscribed here without scheduler calls, while the favorite request
 * sets its own io and main-thread schedulers. Every callback goes through navigator?, so nothing
 * is reported while no navigator is set.
 */
package my.weltanor.onecent.ui.bills.pay

import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.DoSaleRequestModel
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.FavoritesBillModel
import my.weltanor.onecent.utils.network.RestClient

class BillPaymentViewModel : BaseViewModel<BillPaymentNavigator>() {

    fun payVAS(req: DoSaleRequestModel, pin:String) {
        getCompositeDisposable().add(
            RestRepository.vasDoSale(req, pin)
                .subscribe(
                    {
                        // Only exactly 200 counts as paid; any other code goes to the error
                        // branch. If the error body is null, Gson returns null, reading
                        // error_description throws, and the generic server error is shown.
                        if (it.code() == 200) {

                            navigator?.onBillPaid()
                        } else {
                            try {
                                val error =
                                    Gson().fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                                navigator?.onError(error.error_description)
                            }catch (e:Exception){
                                navigator?.onError(Gen.getStringRes(R.string.error_in_server))
                            }
                        }
                    },
                    {
                        // This is a transport failure, not an HTTP error. The message may be null,
                        // and the activity then shows its connection error.
                        navigator?.onError(it?.message)
                    }
                )
        )
    }

    fun addFavorite(req: FavoritesBillModel) {
        // A null account number passes this check; only an empty string stops the request.
        if(req.accountNumber?.isEmpty() == true)
        {
            navigator?.onAccountNumberEmpty()
            return
        }
        getCompositeDisposable().add(
            RestClient.getAuthenticatedRestClient().addFavorite(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // isSuccessful accepts any 2xx code, unlike the exact 200 check in payVAS.
                        if (it.isSuccessful) {

                            navigator?.onFavoritesAdded()
                        } else
                        {
                            // The raw error body text, possibly null, is handed to
                            // AppUtils.getError to build the message.
                            navigator?.onError(AppUtils.getError(it.errorBody()?.string()))
                        }


                    },
                    {


                        navigator?.onError(it?.message)
                    }

                )
        )
    }
}
