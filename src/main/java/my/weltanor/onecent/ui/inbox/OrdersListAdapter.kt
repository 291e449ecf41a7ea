/*
 * Shows a list of bazaar orders in a RecyclerView, one row per BazaarOrderEntity in items.
 * Assigning items redraws every row. onCreateViewHolder inflates a row and sends its clicks to
 * onItemSelect, and onBindViewHolder fills the cached Holder views from the order at that
 * position. Paid orders get a green PAID badge; others show their order status in red.
 */
package my.weltanor.onecent.ui.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.TimeUtils
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.bazar.BazaarOrderEntity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.listen

class OrdersListAdapter : RecyclerView.Adapter<OrdersListAdapter.Holder>(){
    lateinit var onItemSelect: OnOrderClick;
    /**
     * A null list counts as empty: getItemCount returns 0, so no rows are bound.
     */
    var items: List<BazaarOrderEntity>? = emptyList()
        set(value) {
            field = value
            // Each assignment redraws every row, since no difference between the old and new lists
            // is computed.
            notifyDataSetChanged()
        }

    /**
     * The click listener is attached once per inflated row. The item is looked up when the click
     * happens, so it comes from whatever items holds at that moment. Clicks made before
     * onItemSelect is assigned are ignored.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Holder = LayoutInflater.from(parent.context)
        .inflate(R.layout.orders_list_item,parent,false)
        .let { v -> Holder(v).listen { pos,_ ->
            if (::onItemSelect.isInitialized)
            onItemSelect.onOrderClicked(
                items?.get(pos)
            )
        } }




    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items?.get(position);
        holder.orderProducts.text = item?.products?.joinToString(", ") { it.product_name }
        holder.date.text =  TimeUtils.unixTimeToFormattedTime(item?.createDateTimestamp)
        holder.merchantName.text = item?.merchant_name
        // The currency is joined to the price with no separator; for example, "$" and a
        // total_price of 5 give "$5".
        holder.amount.text = RegionUtil.REGION.currency + item?.total_price

        // is_paid takes priority over order_status. A null item or a null is_paid falls to the red
        // branch.
        if (item?.is_paid==true){
            holder.status.text = "PAID"
            holder.status.setTextColor(Gen.getColorRes(R.color.green))
            holder.status.background = Gen.getDrawable(R.drawable.green_frame)
        }else{
            holder.status.text = item?.order_status
            holder.status.setTextColor(Gen.getColorRes(R.color.redError))
            holder.status.background = Gen.getDrawable(R.drawable.error_frame)
        }

    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Looks up each row's views once at creation, so binding does not call findViewById again.
     */
    class Holder(val view: View)
        : RecyclerView.ViewHolder(view){
        val orderProducts: MyTextView =  view.findViewById(R.id.orderProducts);
        val date: MyTextView =  view.findViewById(R.id.date);
        val merchantName: MyTextView =  view.findViewById(R.id.merchantName);
        val status: MyTextView =  view.findViewById(R.id.status);
        val amount: MyTextView =  view.findViewById(R.id.amount);
    }

    interface OnOrderClick{
        fun onOrderClicked(item: BazaarOrderEntity?)
    }
}
