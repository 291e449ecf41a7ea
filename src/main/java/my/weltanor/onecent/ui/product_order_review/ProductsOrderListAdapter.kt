/*
 * Binds order product rows into a ListView, showing quantity, name and final price for each row.
 * Row views are recycled through a Holder kept in each row's tag, and a null product list is
 * treated as empty.
 */
package my.weltanor.onecent.ui.product_order_review

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import kotlinx.android.synthetic.main.order_price_item.view.*
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.bazar.BazaarOrderProductModel

class ProductsOrderListAdapter(private var items: List<BazaarOrderProductModel>?) : BaseAdapter() {
    /**
     * A row is inflated only when there is none to recycle. Reused rows get their Holder back from
     * the tag, so view lookups happen once per inflated row. A count of 3 shows as "3X ", and the
     * price is prefixed with RM.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row: View
        val holder: Holder
        if (convertView == null) {
            row =
                LayoutInflater.from(parent?.context).inflate(R.layout.order_price_item, parent,
                    false)
            holder = Holder(row)
            row.tag = holder
        } else {
            row = convertView
            holder = row.tag as Holder
        }

        val model = items?.get(position)
        holder.firstText.text = "${model?.count}X "
        holder.subTitle.text = model?.product_name
        holder.secondText.text = "RM ${model?.final_price}"

        return row
    }

    /**
     * With a null list this returns 0 instead of an item, and getCount then reports no rows.
     */
    override fun getItem(position: Int): Any {
        return items?.get(position) ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items?.count() ?: 0
    }
    /**
     * Each looked-up view is cast to TextView, so the row layout must provide all three ids as
     * text views.
     */
    private class Holder(row: View?) {
        var firstText: TextView = row?.firstText as TextView
        var subTitle: TextView = row?.subTitle as TextView
        var secondText: TextView = row?.secondText as TextView
    }
}
