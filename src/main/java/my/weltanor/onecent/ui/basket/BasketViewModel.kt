package my.weltanor.onecent.ui.basket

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

    /**
     * The basket is reread from storage on every resume, picking up changes made on other screens.
     */
    fun onViewResumed() {
        loadProducts()
    }

    private fun loadProducts() {

        // postValue delivers on the main thread later, so this may be called from any thread.
        basket.postValue(BasketUtil.getBasket())
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    fun sendOrder() {
    }


}
