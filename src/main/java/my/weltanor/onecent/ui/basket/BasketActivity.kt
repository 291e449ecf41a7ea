/*
 * Shows the stored basket for one merchant, lets the user change quantities or remove rows, and
 * submits it as an order. BasketViewModel supplies two LiveData streams that the activity
 * observes: basket, reloaded from BasketUtil on each resume, and orderResponse, for the order
 * request. Every adapter callback and every basket update goes through notifyBasket. It rebuilds
 * the adapter list from the in-memory basket, recomputes the count and total, toggles the empty
 * and review views, and writes the basket back to BasketUtil or clears it. A successful order
 * clears the basket and opens ProductOrderReviewActivity with the order id.
 */
package my.weltanor.onecent.ui.basket

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.R.id as ViewIds
import my.weltanor.onecent.ui.product_order_review.ProductOrderReviewActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.BasketUtil
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity
import my.weltanor.onecent.utils.bazar.BazaarOrderEntity
import my.weltanor.onecent.utils.bazar.BazaarProductEntity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.BasketModel
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.round
import my.weltanor.onecent.utils.toast

class BasketActivity : BaseActivity(), BasketProductsListAdapter.OnAddRemove {

    val adapter = BasketProductsListAdapter()
    val items = mutableListOf<BazaarProductEntity?>()

    /**
     * Last value observed from the view model; onDeleteRow edits its products list in place, and
     * notifyBasket rebuilds the adapter list from it.
     */
    private var basket: BasketModel? = null
    private var merchant: BazaarMerchantEntity? = null
    private var viewModel: BasketViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basket)

        findViewById<ImageView>(ViewIds.back).setOnClickListener { onBackPressed() }

        viewModel = ViewModelProvider(this).get(BasketViewModel::class.java)
        findViewById<RecyclerView>(ViewIds.productsList).let {
            // The handler is assigned before the adapter is attached, so row clicks reach this
            // activity.
            adapter.addRemoveHandler = this@BasketActivity
            it.adapter = adapter
        }

        // Must run after viewModel is assigned; every call in it is a safe call, so nothing would
        // be observed otherwise.
        observeVM()


        findViewById<LinearLayout>(ViewIds.basketReview).setOnClickListener {
             // sendOrder reads the basket from BasketUtil rather than this screen's copy;
             // notifyBasket saves after every change, which keeps the two in step.
             viewModel?.sendOrder()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the stored basket each time the screen returns to the foreground.
        viewModel?.onViewResumed()
    }

    private fun observeVM() {

        viewModel?.basket?.observe(this,
            Observer<BasketModel?> {
                this.basket = it
                this.merchant = it?.merchant
                // notifyBasket also saves the basket back, so each observed value is stored again,
                // or cleared when no row has an ordered amount.
                notifyBasket()

                // Runs after notifyBasket, so this sets the final visibility of basketEmpty for
                // each observed value.
                if (it == null) {
                    findViewById<MyTextView>(ViewIds.basketEmpty).visibility = View.VISIBLE
                } else {
                    findViewById<MyTextView>(ViewIds.basketEmpty).visibility = View.GONE
                }
            }
        )

        viewModel?.orderResponse?.observe(this,
            Observer<my.weltanor.onecent.utils.entities.Response?> {
                // A Success whose data is not a BazaarOrderEntity gives null here, and the next
                // screen gets a null orderID; Response types not listed are ignored.
                when (it) {
                    is Success -> addOrderSuccess((it?.data as? BazaarOrderEntity))
                    is Loading -> loading(true)
                    is ErrorIn -> addOrderError(it.message)
                    else -> {}
                }
            }
        )
    }

    private fun addOrderSuccess(order: BazaarOrderEntity?) {
        loading(false)
        toast("your order has been created")
        // The stored basket is cleared before the review screen opens, and finish removes this
        // screen from the back stack.
        BasketUtil.cleanBasket()
        startActivity(Intent(mActivity, ProductOrderReviewActivity::class.java)
            .putExtra("orderID", order?.id))
        finish()
    }

    private fun addOrderError(msg: String?) {
        loading(false)
        // The generic text is used when the error has no message.
        AppUtils.showAlert(mActivity, null, msg?:"Error on Order", true)
    }

    override fun onAddItem(item: BazaarProductEntity?) {
        // The adapter has already changed orderedNumber on the product object. Its list holds the
        // same objects as basket.products, so rebuilding from basket keeps the change.
        notifyBasket()
    }

    override fun onRemoveItem(item: BazaarProductEntity?) {
        notifyBasket()
    }

    override fun onDeleteRow(item: BazaarProductEntity?) {
        // Removes the row from both lists by id; notifyBasket rebuilds adapter.items from
        // basket.products, so removing it from the adapter alone would be undone.
        adapter.items?.removeAll { it?.id == item?.id }
        (basket?.products as? MutableList)?.removeAll { it?.id == item?.id }
        notifyBasket()
    }

    private fun notifyBasket() {
        findViewById<MyTextView>(ViewIds.pageTitle).setText(merchant?.name)

        // A null orderedNumber counts as 0. For example, 2 units at 3.50 and 1 at 10.00 give count
        // 3 and total 17.0, shown as 3 items with the total rounded to two decimals.
        adapter.items = basket?.products?.toMutableList<BazaarProductEntity?>()
        var total = 0f
        var count = 0
        adapter.items?.forEach {
            count += (it?.orderedNumber?:0)
            if ((it?.orderedNumber?:0) > 0) {
                total += (it!!.final_price.toFloat()) * (it?.orderedNumber?:0)
            }
        }

        // With nothing ordered, the review button is hidden so no empty order can be sent from
        // here.
        if (count == 0) {
            findViewById<LinearLayout>(ViewIds.basketReview).visibility = View.GONE
            findViewById<MyTextView>(ViewIds.basketEmpty).visibility = View.VISIBLE
        } else {
            findViewById<MyTextView>(ViewIds.basketEmpty).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.basketReview).visibility = View.VISIBLE
            findViewById<MyTextView>(ViewIds.result).setText("${count}" + " Items," + "  " + round(total, 2) + "RM")
        }

        // Keep only rows that still have an ordered amount (or an unknown one) in the stored basket
        if ((adapter.items?.filter { it?.orderedNumber == null || it?.orderedNumber != 0 }?.toMutableList()?.size ?: 0) > 0) {
            // Rows decremented to 0 are left out of the stored basket, but they stay on screen
            // until the basket is reloaded on the next resume.
            val basket = BasketModel(
                merchant = merchant
                , products = adapter.items?.filter { it?.orderedNumber == null || it?.orderedNumber != 0 }?.filterNotNull()
            )
            BasketUtil.saveBasket(basket)
        } else {
            // Once the stored basket is removed, the view model's sendOrder returns without
            // sending anything.
            BasketUtil.cleanBasket()
        }
    }
}
