/*
 * Binds notification models to ListView rows, showing the title, message, currency-prefixed
 * amount, formatted date and tracking code. getView reuses rows through a Holder stored in the
 * view's tag, and a null list is treated as empty.
 */
package my.weltanor.onecent.ui.merchant_transactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.TimeUtils
import my.weltanor.onecent.utils.base.MerchantNotificationModel

class MerchantTransactionsListAdapter(
    private var items: List<MerchantNotificationModel>?
) : BaseAdapter() {

    /**
     * Looks up the row's text views once, so recycled rows skip repeated findViewById calls.
     */
    private class Holder(row: View?) {

        var title: TextView = row!!.findViewById(R.id.title)
        var message: TextView = row!!.findViewById(R.id.message)
        var dateTime: TextView = row!!.findViewById(R.id.date_time)
        var transactionID: TextView = row!!.findViewById(R.id.transaction_id)
        var amount: TextView = row!!.findViewById(R.id.amount)

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: Holder?
        val merge: View
        if (convertView == null) {
            val vi: LayoutInflater = LayoutInflater.from(parent?.getContext())
            merge = vi.inflate(R.layout.merchant_transaction_notification_item, parent, false)
            holder = Holder(merge)
            merge.tag = holder
        } else {
            merge = convertView
            holder = convertView.tag as Holder
        }
        val item = items?.get(position)
        holder.title.text = item?.title
        holder.message.text = item?.message
        // The currency comes before the number, so currency "$" and amount 5 give "$5". A null
        // field prints as "null".
        holder.amount.text = "${item?.currency}${item?.amount}"
        holder.dateTime.text = TimeUtils.getDate(item?.createDate)
        holder.transactionID.text = "Transaction code ${item?.trackingCode}"


        return merge
    }

    override fun getItem(position: Int): MerchantNotificationModel? {
        return items?.get(position)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Ids follow the row position, not the notification, so they change when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
