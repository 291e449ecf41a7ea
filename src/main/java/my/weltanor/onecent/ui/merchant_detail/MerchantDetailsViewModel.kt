/*
 * Loads one merchant with its products on an IO thread and publishes the result and a loading flag
 * through LiveData for the UI to observe. Nothing is fetched unless AddressUtil.getAddress() is
 * non-null, and onCleared disposes the pending request.
 */
package my.weltanor.onecent.ui.merchant_detail

import my.weltanor.onecent.utils.bazar.toEntity
import my.weltanor.onecent.utils.network.RestClient
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable

import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity

class MerchantDetailsViewModel:ViewModel() {

    var disposables = CompositeDisposable()
    val showLoading = MutableLiveData<Boolean>()
    fun getMerchant(id:Int){
        if(AddressUtil.getAddress() != null){
            showLoading.value = true
            val api = RestClient.getAuthenticatedRestClient()
            // Products are requested only after the merchant response arrives, and they are mapped
            // onto the merchant's entity. A null merchant body throws at !!, which reaches the
            // error callback, and that callback only clears loading.
            disposables.add(api.getMerchantByID(id.toString())
                .flatMap { m -> api.getProducts(id.toString()).map { p -> m.body()!!.Data.toEntity(p.body()?.Data?.map { it.toEntity() }) } }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({ merchant.value = it; showLoading.value = false }, { showLoading.value = false }))
        }
    }

    val merchant = MutableLiveData<BazaarMerchantEntity>()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
