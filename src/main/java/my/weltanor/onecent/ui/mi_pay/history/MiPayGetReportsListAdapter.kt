/*
 * Backs a ListView of payment report rows: each model becomes one row showing amount, status,
 * type, description and converted date, plus an icon whose image and tint follow the transaction
 * type. Rows are inflated once and then reused, with a Holder kept in the view's tag so the child
 * lookups happen only at inflation. A null list behaves as an empty one, since getCount reports 0.
 */
package my.weltanor.onecent.ui.mi_pay.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import java.util.Locale
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.TimeUtils
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.MiPayReportResponseModel

class MiPayGetReportsListAdapter(
    private val items: List<MiPayReportResponseModel>?
) : BaseAdapter() {

    /**
     * Caches the six child views of one row; it is built only when a row is inflated, and later
     * reads take it back from the tag.
     */
    private class Holder(row: View?) {
        var title: TextView
        var status: TextView
        var type: TextView
        var txnDesc: TextView
        var dateTime: TextView
        var icon: ImageView

        init {
            title = row?.findViewById(R.id.title) as TextView
            status = row?.findViewById(R.id.status) as TextView
            type = row?.findViewById(R.id.type) as TextView
            txnDesc = row?.findViewById(R.id.txnDesc) as TextView
            dateTime = row?.findViewById(R.id.dateTime) as TextView
            icon = row?.findViewById(R.id.icon) as ImageView
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var row: View
        var holder: Holder

        // A recycled row already carries its Holder in tag, so only a fresh row is inflated and
        // tagged.
        if (convertView == null) {
            row = LayoutInflater.from(parent?.context).inflate(R.layout.mipay_reports_item, parent, false)
            holder = Holder(row)
            row.tag = holder
        } else {
            row = convertView
            holder = row.tag as Holder
        }

        val model = items?.get(position)
        holder.title.text = "RM ${model?.Amount}"
        holder.status.text = model?.Status?.capitalize() + " "
        holder.type.text = model?.Type?.capitalize(Locale.ROOT) + " "
        holder.txnDesc.text = model?.TxnDesc?.capitalize() + " "

        holder.dateTime.text = TimeUtils.convertDateTime(model?.TransDate) + " "

        // Type is lowercased before matching, so "TopUp" becomes "topup" and gets the green plus
        // icon; credit-like types get a green plus, debit-like types a red minus.
        when (model?.Type?.lowercase(Locale.getDefault())){
            "credit-load card",
            "topup",
            "refund",
            "cr",
            "reload",
            "receive money",
            "credit"->{
                holder.icon.setImageDrawable(Gen.getDrawable(R.drawable.pm_plus))
                holder.icon.setColorFilter(Gen.getColorRes(R.color.green))
            }

            "debit-annual fees",
            "debit",
            "cash2bank",
            "pay",
            "qrcode",
            "send money"->{
                holder.icon.setImageDrawable(Gen.getDrawable(R.drawable.mp_min))
                holder.icon.setColorFilter(Gen.getColorRes(R.color.redError))
            }
            else ->{
                holder.icon.setImageDrawable(Gen.getDrawable(R.drawable.pm_plus))
                // The tint is cleared here because a reused row may still carry the green or red
                // tint from an earlier item.
                holder.icon.clearColorFilter()
            }
        }

        return row
    }

    override fun getItem(position: Int): MiPayReportResponseModel? {
        return items?.get(position)
    }

    /**
     * Ids are only positions, so they change whenever the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items?.size?:0
    }
}
