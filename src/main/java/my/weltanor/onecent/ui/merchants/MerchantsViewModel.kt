/*
 * Loads merchants near the saved address and exposes them, along with a loading flag, as LiveData.
 * loadMerchants queries the authenticated client on the IO scheduler and handles the result on the
 * main thread. There it filters by the optional search word, converts the items to entities, and
 * clears the loading flag on success or error. Each subscription is held in disposables until
 * onCleared.
 */
package my.weltanor.onecent.ui.merchants

import my.weltanor.onecent.utils.bazar.toEntity
import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.utils.network.RestClient
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity

class MerchantsViewModel : ViewModel() {
    var disposables = CompositeDisposable()
    val merchants = MutableLiveData<List<BazaarMerchantEntity>>()
    val showLoading = MutableLiveData<Boolean>()

    fun onViewResumed() = loadMerchants()

    fun loadMerchants(word: String? = null) {
        showLoading.value = true
        val address = AddressUtil.getAddress()
        // Without a saved address, the query uses the coordinates "0.0" and "0.0".
        disposables.add(RestClient.getAuthenticatedRestClient().getMerchants("${address?.lat ?: 0.0}", "${address?.lng ?: 0.0}")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                merchants.value = response.body()?.Data.orEmpty().filter { word.isNullOrEmpty() || it.Name.contains(word, true) }.map { it.toEntity() }
                showLoading.value = false
            }, { showLoading.value = false }))
    }

    override fun onCleared() {
        // Clearing disposes of pending requests, so no callback updates the LiveData after the
        // view model is gone.
        disposables.clear()
        super.onCleared()
    }

}
