package my.weltanor.onecent.ui.merchants

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity

class MerchantsViewModel : ViewModel() {
    var disposables = CompositeDisposable()
    val merchants = MutableLiveData<List<BazaarMerchantEntity>>()
    val showLoading = MutableLiveData<Boolean>()

    /**
     * Called from the fragment's onResume, so merchants reload whenever the screen reappears.
     */
    fun onViewResumed() = loadMerchants()

    /**
     * A null word is what a resume passes.
     */
    fun loadMerchants(word: String? = null) {
    }

}
