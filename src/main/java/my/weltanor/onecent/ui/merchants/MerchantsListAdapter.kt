/*
 * Binds BazaarMerchantEntity items to merchant_item rows and reports row taps through an OnClick
 * listener. Assigning merchants redraws the whole list with notifyDataSetChanged. Binding and tap
 * handling both index into that same list by adapter position.
 */
package my.weltanor.onecent.ui.merchants

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.listen
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity
import my.weltanor.onecent.utils.customViews.MyTextView

class MerchantsListAdapter : RecyclerView.Adapter<MerchantsListAdapter.Holder>() {

    lateinit var onItemSelect: OnClick
    /**
     * A null list shows zero rows, because getItemCount falls back to 0.
     */
    var merchants: List<BazaarMerchantEntity>? = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.merchant_item, parent, false)
        ).listen { pos, type ->
            if (::onItemSelect.isInitialized) {
                onItemSelect.onItemSelect(merchants?.get(pos))
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = merchants?.get(position)
        holder.image.load(item?.logo)
        holder.title.text = item?.name
        holder.address.text = item?.address
        // Example: an open_time of 9:00 and a close_time of 18:00 give "9:00 to 18:00", and a
        // distance of 2.5 gives "2.5km".
        holder.times.text = "${item?.open_time} to ${item?.close_time}"
        holder.distance.text = "${item?.distance}km"
    }

    override fun getItemCount(): Int {
        return merchants?.size ?: 0
    }

    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up as a RoundedImageView but stored as an ImageView, which is the
         * type the load extension is called on.
         */
        val image: ImageView = view.findViewById<RoundedImageView>(R.id.image)
        val title: MyTextView = view.findViewById(R.id.title)
        val address: MyTextView = view.findViewById(R.id.address)
        val times: MyTextView = view.findViewById(R.id.times)
        val distance: MyTextView = view.findViewById(R.id.distance)
    }

    interface OnClick {
        /**
         * The item may be null when merchants is null at the time of the tap.
         */
        fun onItemSelect(item: BazaarMerchantEntity?)
    }
}
