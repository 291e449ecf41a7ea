/*
 * Shows one order's status, code, time, total, product rows and merchant contact details, and lets
 * the user pay for it. The activity reads the order id from its intent, asks
 * ProductReviewViewModel to load the order, and redraws the screen each time orderDetail emits.
 * The spinner follows showLoading, and loading(false) is also called after a successful draw. A
 * pay tap goes through the view model, and a successful payResponse starts a fresh fetch so the
 * status and the pay button update.
 */
package my.weltanor.onecent.ui.product_order_review

import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_product_review_order.*
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.TimeUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.toast

class ProductOrderReviewActivity : BaseActivity(), PinHandler {

    private lateinit var viewModel: ProductReviewViewModel
    private var orderID: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_review_order)

        back.setOnClickListener { onBackPressed() }
        // The view model is scoped to this activity, so it and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProvider(this).get(ProductReviewViewModel::class.java)

        orderID = intent.getIntExtra("orderID", 0)
        if (orderID == null) {
            toast("Could not found the order")
            finish()
            return
        }
        showData(orderID)
        // Each emission redraws the whole screen and binds the navigate and call listeners again,
        // so they always use the latest merchant data.
        viewModel.orderDetail.observe(this, { data ->

            if (data.is_paid) {
                orderStatus.text = "PAID"
                orderStatus.setTextColor(Gen.getColorRes(R.color.green))
                orderStatus.background = Gen.getDrawable(R.drawable.green_frame)
                pay.visibility = GONE
            } else {
                orderStatus.text = data.order_status
                orderStatus.setTextColor(Gen.getColorRes(R.color.redError))
                orderStatus.background = Gen.getDrawable(R.drawable.error_frame)
                pay.visibility = VISIBLE
            }
            orderNumber.text = "order number : #" + data.order_code
            pageTitle.text = "OrderID : #" + data.order_code
            orderDate.text = "order Time : " + TimeUtils.convertDateTime(data.created_at)

            totalPrice.text = "RM ${data.total_price}"
            productsList.adapter = ProductsOrderListAdapter(data.products)
            Gen.setListViewHeightBasedChildes(productsList)
            merchantName.text = data.merchant?.name

            image.load(data.merchant?.logo)
            phone.text = "Phone : ${data.merchant?.phone}"
            address.text = "Address : ${data.merchant?.address}"


            navigate.setOnClickListener {
                Gen.navigate(
                    this,
                    data.merchant_name,
                    data.merchant?.latitude,
                    data.merchant?.longitude
                )
            }
            call.setOnClickListener {
                AppUtils.openDialer(mActivity, data.merchant?.phone)
            }
            // The view model clears showLoading only on errors, so the spinner is hidden here once
            // a successful result has been drawn.
            loading(false)
        })

        viewModel.showLoading.observe(this, {
            log("$it", "loading_")
            loading(it)
        })

        viewModel.payResponse.observe(this, { response ->
            pay.showLoading(false)
            // On success the order is fetched again, so the badge switches to PAID and the pay
            // button hides.
            if (response is Success) {
                AppUtils.showAlert(mActivity, null, "Order has been paid.", false)
                viewModel.getOrderDetailsByID(orderID)
            }
            if (response is ErrorIn) {
                AppUtils.showAlert(mActivity, null, response.message, true)
            }
        })
        pay.setOnClickListener {
            viewModel.pay(orderID)
        }
    }

    /**
     * This also runs right after onCreate and on every return to the foreground, so the order is
     * requested each time the screen becomes visible.
     */
    override fun onResume() {
        super.onResume()
        showData(orderID)
    }
    private fun showData(orderID: Int?) {
        orderID?.let {
            viewModel.getOrderDetailsByID(it)
        }
    }

}
