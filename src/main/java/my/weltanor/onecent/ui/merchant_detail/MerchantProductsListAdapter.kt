/*
 * Feeds a RecyclerView of products, each row showing an image, title, description, price and an
 * ordered count with add and remove buttons. Taps change orderedNumber in place on the matching
 * item in items and redraw the whole list. The item is then passed to addRemoveHandler if one has
 * been set. Setting items also redraws every row.
 */
package my.weltanor.onecent.ui.merchant_detail

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.bazar.BazaarProductEntity
import my.weltanor.onecent.utils.customViews.MyTextView

class MerchantProductsListAdapter : RecyclerView.Adapter<MerchantProductsListAdapter.Holder>() {

    /**
     * A null list counts as zero rows, and replacing the list always calls notifyDataSetChanged,
     * so callers need no separate refresh.
     */
    var items :List<BazaarProductEntity>? = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        val image:ImageView = view.findViewById(R.id.image)
        val title:MyTextView = view.findViewById(R.id.title)
        val subTitle:MyTextView = view.findViewById(R.id.subTitle)
        val finalPrice:MyTextView = view.findViewById(R.id.finalPrice)
        val price:MyTextView = view.findViewById(R.id.price)
        val counter:MyTextView = view.findViewById(R.id.counter)
        val add:View = view.findViewById(R.id.add)
        val remove:View = view.findViewById(R.id.remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.product_item, parent, false)
        val holder  = Holder(root)
        // The position is read from holder.adapterPosition when the click happens rather than
        // captured here, because one holder is rebound to different rows.
        holder.add.setOnClickListener{
            onAddItem(holder.adapterPosition,items?.get(holder.adapterPosition))
        }
        holder.remove.setOnClickListener{
            onRemoveItem(holder.adapterPosition,items?.get(holder.adapterPosition))
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item= items?.get(position)
        holder.image.load(item?.image)
        holder.title.text = item?.title
        holder.subTitle.text = item?.description
        holder.counter.text = (item?.orderedNumber?:0).toString()
        holder.price.text = "${item?.price}${RegionUtil.REGION.currency}"
        holder.finalPrice.text = "${item?.final_price}${RegionUtil.REGION.currency}"
        // Both branches set the visibility and the strike-through flag, because a recycled row may
        // still carry the other state. A null or zero discount shows only the plain price;
        // otherwise the old price is struck through and final_price is shown.
        if((item?.discount ?: 0) == 0) {
            holder.finalPrice.visibility = View.GONE
            holder.price.paintFlags =
                holder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        } else {
            holder.finalPrice.visibility = View.VISIBLE
            holder.price.paintFlags =
                holder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    interface OnAddRemove{
        fun onAddItem(item:BazaarProductEntity?)
        fun onRemoveItem(item:BazaarProductEntity?)
    }
    /**
     * This listener is optional: both click paths check isInitialized, so the buttons work before
     * it is assigned.
     */
    lateinit var addRemoveHandler:OnAddRemove
    private fun onRemoveItem(position: Int,item:BazaarProductEntity?) {
        log(item.toString(),"00- baskeT_")
        // The count never drops below zero, so 0 stays 0, yet the handler below is still notified.
        if((items?.get(position)?.orderedNumber?:0)>0)
            items?.get(position)?.orderedNumber = items?.get(position)?.orderedNumber?.minus(1)
        notifyDataSetChanged()
        if(::addRemoveHandler.isInitialized)
        addRemoveHandler.onRemoveItem(item)
    }

    private fun onAddItem(position: Int,item:BazaarProductEntity?) {
        log(item.toString(),"00+ baskeT_")
        // A null count is treated as zero, so the first tap sets it to 1.
        items?.get(position)?.orderedNumber = (items?.get(position)?.orderedNumber ?: 0) + 1
        notifyDataSetChanged()
        if(::addRemoveHandler.isInitialized)
        addRemoveHandler.onAddItem(item)
    }


}
