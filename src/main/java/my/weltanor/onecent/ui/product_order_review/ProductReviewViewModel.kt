/*
 * Loads an order together with its merchant and submits payment for it, publishing the results to
 * the review screen through LiveData. getOrderDetailsByID chains two requests and emits one
 * combined entity. pay sends the order with the device location and code, then emits Success or
 * ErrorIn. All subscriptions share one CompositeDisposable, which is cleared when the view model
 * is destroyed.
 */
package my.weltanor.onecent.ui.product_order_review

import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.bazar.toEntity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.utils.network.RestClient
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import my.weltanor.onecent.utils.bazar.BazaarOrderEntity
import my.weltanor.onecent.utils.entities.Response

class ProductReviewViewModel : ViewModel() {

    var disposables: CompositeDisposable = CompositeDisposable()
    val orderDetail = MutableLiveData<BazaarOrderEntity>()
    val showLoading = MutableLiveData<Boolean>()
    val payResponse = MutableLiveData<Response>()

    /**
     * subscribeOn affects the whole upstream chain, so both requests run on the io scheduler.
     * Results are delivered on the main thread, where LiveData values can be set directly.
     */
    fun getOrderDetailsByID(orderID: Int?) {
        showLoading.value = true
        val api = RestClient.getAuthenticatedRestClient()
        // The merchant request needs MerchantId from the order response, so flatMap starts it only
        // after the order arrives. A missing merchant body still yields an order entity with no
        // merchant. A null order body throws inside the lambda and ends in the error handler,
        // which only hides loading.
        disposables.add(api.getOrderByID(orderID.toString())
            .flatMap { o -> api.getMerchantByID(o.body()!!.Data.MerchantId).map { m -> o.body()!!.Data.toEntity(m.body()?.Data?.toEntity()) } }
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ orderDetail.value = it }, { showLoading.value = false }))
    }

    /**
     * The coordinates are sent as text and fall back to 0.0 when AddressUtil returns null. A
     * non-2xx reply becomes ErrorIn with the message parsed from the error body. A thrown error
     * becomes ErrorIn with the exception message.
     */
    fun pay(orderID: Int?) {
        val address = AddressUtil.getAddress()
        disposables.add(RestClient.getAuthenticatedRestClient()
            .payOrder("", "${address?.lat ?: 0.0}", "${address?.lng ?: 0.0}", Gen.getSystemUniqueCode(), orderID.toString())
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                payResponse.value = if (response.isSuccessful) Success(response.body())
                else ErrorIn(message = AppUtils.getError(response.errorBody()?.string()))
            }, { payResponse.value = ErrorIn(message = it.message) }))
    }

    /**
     * Disposing pending requests stops their callbacks from setting LiveData after the view model
     * is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
