package my.weltanor.onecent.ui.product_order_review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import my.weltanor.onecent.utils.bazar.BazaarOrderEntity
import my.weltanor.onecent.utils.entities.Response

/**
 * Holds the LiveData the activity observes; ViewModelProvider keeps it across configuration
 * changes.
 */
class ProductReviewViewModel : ViewModel() {

    var disposables: CompositeDisposable = CompositeDisposable()
    val orderDetail = MutableLiveData<BazaarOrderEntity>()
    val showLoading = MutableLiveData<Boolean>()
    val payResponse = MutableLiveData<Response>()

    fun getOrderDetailsByID(orderID: Int?) {
    }

    fun pay(orderID: Int?) {
    }
}
