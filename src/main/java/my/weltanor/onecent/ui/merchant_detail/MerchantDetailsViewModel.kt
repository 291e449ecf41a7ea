package my.weltanor.onecent.ui.merchant_detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable

import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity

class MerchantDetailsViewModel:ViewModel() {

    var disposables = CompositeDisposable()
    val showLoading = MutableLiveData<Boolean>()
    fun getMerchant(id:Int){
        // Loading is shown only once an address is known; with none, nothing is emitted.
        if(AddressUtil.getAddress() != null){
            showLoading.value = true
        }
    }

    val merchant = MutableLiveData<BazaarMerchantEntity>()

}
