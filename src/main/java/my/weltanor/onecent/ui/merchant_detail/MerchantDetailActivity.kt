/*
 * Shows one merchant's details and products, keeping each product's ordered count in step with the
 * basket kept by BasketUtil. The merchant id comes from the "merchant" intent extra, and onResume
 * asks the view model to load it. The merchant observer fills the header views, copies ordered
 * counts from the saved basket onto the products and hands them to the adapter. The adapter
 * reports count changes through OnAddRemove, and each change rebuilds the basket from the products
 * with a nonzero count, then refreshes the total bar and the counter badge.
 */
package my.weltanor.onecent.ui.merchant_detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.basket.BasketActivity
import my.weltanor.onecent.utils.BasketUtil
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.round
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity
import my.weltanor.onecent.utils.bazar.BazaarProductEntity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.BasketModel
import my.weltanor.onecent.utils.entities.ProductModel

class MerchantDetailActivity : BaseActivity(), MerchantProductsListAdapter.OnAddRemove {

    /**
     * Created once for the activity's life; only its items are replaced on each merchant emission.
     */
    val adapter = MerchantProductsListAdapter()
    private var viewModel: MerchantDetailsViewModel? = null
    /**
     * 0 means no id was passed, and onResume then loads nothing.
     */
    private var merchantID = 0
    /**
     * Set on the first merchant emission; notifyBasket reads it, which works because add/remove
     * events come from rows that only exist after that emission.
     */
    lateinit var merchantObject: BazaarMerchantEntity

    val items: MutableList<ProductModel> = ArrayList<ProductModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(MerchantDetailsViewModel::class.java)

        // Lets the window draw a solid black status bar instead of a translucent one.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = resources.getColor(R.color.black)
        setContentView(R.layout.activity_merchant_detail)
        merchantID = intent?.getIntExtra("merchant", 0) as Int

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<RecyclerView>(R.id.productsList).let {
            adapter.addRemoveHandler = this
            it.adapter = adapter
        }
        // Observers are attached here, before onResume triggers the first load.
        observeVM()

        findViewById<LinearLayout>(R.id.basketReview).setOnClickListener {
            goToBasket()
        }
        findViewById<MyTextView>(R.id.counter).setOnClickListener {
            goToBasket()
        }
        findViewById<ImageView>(R.id.basketImg).setOnClickListener {
            goToBasket()
        }

    }

    private fun observeVM() {
        viewModel?.merchant?.observe(this as LifecycleOwner, { it ->
            merchantObject = it
            findViewById<MyTextView>(R.id.pageTitle).text = it.name
            findViewById<MyTextView>(R.id.addressVU).text = it.address
            findViewById<MyTextView>(R.id.times).text = it.open_time + " to " + it.close_time
            findViewById<MyTextView>(R.id.phoneVU).text = it.phone
            findViewById<MaterialRatingBar>(R.id.rating).rating = it.rate.toFloat()

            findViewById<RoundedImageView>(R.id.bgImage).let { roundedImageView ->
                roundedImageView.load(it.image)
            }

            // is_open picks both the label and its colour.
            if(it.is_open)
                findViewById<MyTextView>(R.id.openClose).let {
                    it.text = " ( Open ) "
                    it.setTextColor(Gen.getColorRes(R.color.green))
                }
            else
                findViewById<MyTextView>(R.id.openClose).let {
                    it.text = " ( Close ) "
                    it.setTextColor(Gen.getColorRes(R.color.redError))
                }
            // Restore ordered counts of products already in the basket
            it.products?.forEach {
                // Products not found in the basket are reset to 0. For example, a basket holding
                // id 5 with 2 ordered shows 2 on product 5 and 0 on every other product.
                var ordered = 0
                BasketUtil.getBasket()?.products?.firstOrNull { item -> item.id == it.id }?.let {
                    ordered = it.orderedNumber ?: 0
                }
                it.orderedNumber = ordered
            }
            adapter.items = it.products
            showTotalAmountBlock()
        })
    }

    override fun onAddItem(item: BazaarProductEntity?) {
        notifyBasket()
    }

    override fun onRemoveItem(item: BazaarProductEntity?) {
        notifyBasket()
    }

    /**
     * Adds every count into itemCount, but only positive counts add price. For example, counts 2
     * at final_price 1.5 and 1 at 3 give 3 items and a total of 6.0, shown as "3 Items,  "
     * followed by round(6.0, 2) and the region currency.
     */
    private fun showTotalAmountBlock() {
        var totalAmount = 0f
        var itemCount = 0
        adapter.items?.forEach {
            it.orderedNumber?.let { count ->
                itemCount += count
                if(count > 0) {
                    val mul = it.final_price.toFloat() * count
                    totalAmount += mul
                }
            }
        }
        // The summary bar is hidden whenever the summed count is 0.
        if(itemCount == 0) {
            findViewById<LinearLayout>(R.id.basketReview).visibility = View.GONE
        } else
        {
            findViewById<LinearLayout>(R.id.basketReview).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.result).text = itemCount.toString() + " Items,  " + round(totalAmount, 2) + RegionUtil.REGION.currency
        }
        showCounter()
    }

    /**
     * Counts from the saved basket rather than the adapter, so the badge shows what is actually
     * stored.
     */
    private fun showCounter() {
        var itemCount = 0
        BasketUtil.getBasket()?.products?.forEach {
            itemCount += it.orderedNumber ?: 0
        }
        findViewById<MyTextView>(R.id.counter).text = itemCount.toString()
        if(itemCount > 0)
            findViewById<MyTextView>(R.id.counter).visibility = View.VISIBLE
        else
            findViewById<MyTextView>(R.id.counter).visibility = View.GONE
    }

    private fun notifyBasket() {
        // Totals come from the adapter's counts first; showCounter runs after saving because it
        // reads the stored basket.
        showTotalAmountBlock()
        //for notify basket
        val item = adapter.items?.filter { item -> (item.orderedNumber == null) || (item.orderedNumber != 0) }
        if((item?.size ?: 0) > 0) {
            // The basket is built for this merchant only, from its products that pass the filter.
            val basket = BasketModel(merchant = merchantObject, products = item as MutableList<BazaarProductEntity>)

                BasketUtil.saveBasket(basket)

                log((BasketUtil.getBasket() as BasketModel).merchant.toString(), "basket_")

        } else{
            // When nothing is ordered, the basket is emptied instead of saved.
            BasketUtil.cleanBasket()
        }
        showCounter()
    }

    private fun goToBasket() {
        val intent = Intent(mActivity, BasketActivity::class.java)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the basket screen; when the merchant
        // emits again, the observer re-reads the counts from the basket.
        if(merchantID > 0)
            viewModel?.getMerchant(merchantID)

    }
}
