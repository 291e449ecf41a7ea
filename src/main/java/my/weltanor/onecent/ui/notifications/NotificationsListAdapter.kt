/*
 * Adapts a nullable list of notifications to a ListView, with each row showing the title and body.
 * A null list counts as empty. getView reuses recycled rows through a holder stored in the view's
 * tag, so the view lookups run only when a row is first inflated.
 */
package my.weltanor.onecent.ui.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.NotificationModel

internal class NotificationsListAdapter(private val items: List<NotificationModel>?) : BaseAdapter() {

    private class Holder(row: View?) {
        var title: TextView = row?.findViewById<TextView>(com.onesignal.R.id.title) as TextView
        var message: TextView = row?.findViewById<TextView>(R.id.message) as TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var row = convertView
        val holder: Holder
        // A new row is inflated only when no recycled view is offered. Otherwise the holder
        // attached earlier is read back from the row's tag.
        if (row == null) {
            row = LayoutInflater.from(parent?.context).inflate(my.weltanor.onecent.R.layout.notification_item, parent, false)
            holder = Holder(row)
            row.tag = holder
        } else {
            holder = row.tag as Holder
        }
        val model = items?.get(position)
        holder.title.text = model?.title
        holder.message.text = model?.body
        return row
    }

    override fun getItem(position: Int): NotificationModel? = items?.get(position)

    override fun getCount(): Int = items?.size ?: 0

    /**
     * Ids are simply positions, so they do not stay stable when the data changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
