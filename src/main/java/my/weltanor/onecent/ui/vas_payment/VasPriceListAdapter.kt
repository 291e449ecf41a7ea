/*
 * Binds a nullable list of sub-product models to price rows, showing each item's rrpamt beside the
 * region's currency and, only when showSecondPrice is true, its pfvamt beside the constructor's
 * currency. Each new holder gets a click handler through listen that looks up the item at the
 * tapped position and hands it, possibly null, to itemClick.
 */
package my.weltanor.onecent.ui.vas_payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.listen
import my.weltanor.onecent.utils.show
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.NVasSubProductModel

class VasPriceListAdapter(
    private val items: List<NVasSubProductModel>?,
    val showSecondPrice: Boolean = false,
    val currency: String = "MYR"
) :
    RecyclerView.Adapter<VasPriceListAdapter.Holder>() {

    private lateinit var ctx: Context
    lateinit var itemClick: OnItemClick

    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        val priceTV: MyTextView = view.findViewById(R.id.priceTV)
        val currency: MyTextView = view.findViewById(R.id.currency)
        val secondCurrency: MyTextView = view.findViewById(R.id.secondCurrency)
        val secondPriceTV: MyTextView = view.findViewById(R.id.secondPriceTV)
        val divider: View = view.findViewById<LinearLayout>(R.id.divider)
        val secondCurrencyContainer: View = view.findViewById<LinearLayout>(R.id.secondCurrencyContainer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        ctx = parent.context
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.price_list_item, parent, false)
        ).listen { pos, type ->
            val item = items?.get(pos)
            // Taps are ignored until itemClick is assigned, so reading the lateinit never throws
            // UninitializedPropertyAccessException.
            if (::itemClick.isInitialized) { // if listener assigned
                itemClick.onClick(item)
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items?.get(position)
        holder.priceTV.text = item?.rrpamt
        // The first price always uses the current region's currency; the currency parameter labels
        // only the second price.
        holder.currency.text = RegionUtil.REGION.currency
        //don't show second price if showSecondPrice is false
        if (showSecondPrice) {
            // Both branches set the divider and container visibility, so every bound row ends up
            // in the state showSecondPrice asks for.
            holder.divider.show(true)
            holder.secondCurrencyContainer.show(true)
            holder.secondPriceTV.text = item?.pfvamt
            holder.secondCurrency.text = currency
        } else {
            holder.divider.show(false)
            holder.secondCurrencyContainer.show(false)
        }
    }


    /**
     * A null list counts as zero rows, so onBindViewHolder is never called with a null list.
     */
    override fun getItemCount() = items?.size ?: 0

    //listener definition
    interface OnItemClick {
        fun onClick(item: NVasSubProductModel?)
    }
}
