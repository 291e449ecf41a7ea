/*
 * Binds a nullable list of products to rows that show the long description, a loaded logo, and a
 * service fee line that appears only for a positive fee. Taps are routed through listen to
 * itemClick with the item at the tapped position, and null items are ignored.
 */
package my.weltanor.onecent.ui.vas

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.NVasProductModel
import my.weltanor.onecent.utils.listen
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.roundOff
import my.weltanor.onecent.utils.show

class VasListAdapter(private val items: List<NVasProductModel?>?) :
    RecyclerView.Adapter<VasListAdapter.Holder>() {
    private lateinit var ctx: Context

    interface OnItemClick {
        fun onClick(item: NVasProductModel)
    }

    /**
     * This must be assigned before any row is tapped, or accessing the lateinit property throws.
     */
    lateinit var itemClick: OnItemClick

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): Holder {
        ctx = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.vas_title_list_item, parent, false)
        return Holder(view).listen { pos, _ ->
            val item = items?.get(pos)
            if (item != null) {
                itemClick.onClick(item)
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items?.get(position)
        // The description is lowercased and then capitalized, so "PREPAID TOPUP" is shown as
        // "Prepaid topup".
        holder.title.text = item?.prodDescLong?.lowercase(Locale.getDefault())?.capitalize()
        holder.logo.load(item?.url)
        // The fee line is hidden first because holders are recycled. Without this, a fee from an
        // earlier row could stay visible.
        holder.serviceFee.show(false)
        if (item?.onecentServiceFee != null) {
            item.onecentServiceFee?.let {
                if (it > 0) {
                    holder.serviceFee.show(true)
                    holder.serviceFee.text = "*RM${roundOff(it.toFloat())} service fee"
                }

            }
        }

    }


    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return items?.size ?: 0
    }

    class Holder(
        val view: View
    ) :
        RecyclerView.ViewHolder(view) {
        val title: MyTextView = view.findViewById(R.id.title)
        val logo: ImageView = view.findViewById(R.id.logo)
        val serviceFee: MyTextView = view.findViewById(R.id.serviceFee)

    }
}
