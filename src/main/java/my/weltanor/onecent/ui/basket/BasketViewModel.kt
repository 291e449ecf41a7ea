/*
 * Holds the basket LiveData and the state of an order request. loadProducts posts the basket
 * stored in BasketUtil each time the view resumes. sendOrder builds an OrderRequestModel from the
 * stored basket and sends it with the saved address coordinates on the io scheduler. It publishes
 * Loading, then either Success with the converted order or ErrorIn. The request subscription is
 * held in compositeDisposable, which is cleared in onCleared.
 */
package my.weltanor.onecent.ui.basket

import my.weltanor.onecent.utils.entities.get_order.Data
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.entities.OrderRequestModel
import my.weltanor.onecent.utils.entities.OrderProductJsonList
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.bazar.toEntity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.AddressUtil
import com.google.gson.Gson
import my.weltanor.onecent.utils.network.RestClient
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import my.weltanor.onecent.utils.BasketUtil
import my.weltanor.onecent.utils.entities.BasketModel
import my.weltanor.onecent.utils.entities.Response

class BasketViewModel: ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    var disposables = CompositeDisposable()


    val basket = MutableLiveData<BasketModel>()
    val orderResponse = MutableLiveData<Response>()

    fun onViewResumed() {
        loadProducts()
    }

    private fun loadProducts() {

        // postValue works from any thread; null is posted when nothing is stored, and the activity
        // shows that as an empty basket.
        basket.postValue(BasketUtil.getBasket())
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes any pending request, so its callback cannot set orderResponse after
        // the view model is gone.
        compositeDisposable.clear()
    }

    fun sendOrder() {
        // With no stored basket, the method returns before publishing anything, so no Loading
        // state appears.
        val basket = BasketUtil.getBasket() ?: return
        val address = AddressUtil.getAddress()
        // Set synchronously, before the request starts, so the activity shows loading at once.
        orderResponse.value = Loading(null)
        val request = OrderRequestModel(basket.merchant?.id?.toString(), basket.products?.map { OrderProductJsonList(it.id.toString(), it.orderedNumber) })
        // Without a saved address, both lat and lng are sent as "0.0".
        compositeDisposable.add(RestClient.getAuthenticatedRestClient().sendOrder(request, "${address?.lat ?: 0.0}", "${address?.lng ?: 0.0}")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                orderResponse.value = if (response.isSuccessful)
                    // The body's Data is turned back into JSON and parsed as Data, then converted
                    // to an entity using the basket's merchant.
                    Success(Gson().fromJson(Gson().toJson(response.body()?.Data), Data::class.java).toEntity(basket.merchant))
                else ErrorIn(message = AppUtils.getError(response.errorBody()?.string()))
            }, { orderResponse.value = ErrorIn(message = it.message) }))
    }


}
