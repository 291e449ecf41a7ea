/*
 * Binds a nullable list of LatestUserEntity into ListView rows of latest_users_list_item, reusing
 * rows by keeping a Holder of their TextViews in each row's tag. getCount reports 0 for a null
 * list, so the ListView asks getView and getItem only for positions inside the list.
 */
package my.weltanor.onecent.ui.membership

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.entities.LatestUserEntity

class LatestUsersListAdapter(private var items: List<LatestUserEntity>?) : BaseAdapter() {

    /**
     * Looks up the three TextViews once per inflated row; each cast throws if the row lacks that
     * id.
     */
    private class Holder(row: View?) {
        var title: TextView = row?.findViewById<TextView>(R.id.title) as TextView
        var secondSubTitle: TextView = row?.findViewById<TextView>(R.id.secondSubTitle) as TextView
        var thirdSubTitle: TextView = row?.findViewById<TextView>(R.id.thirdSubTitle) as TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: Holder
        // A recycled convertView already carries the Holder stored in its tag below, so the view
        // lookups are skipped.
        if (convertView == null) {
            val inflater = LayoutInflater.from(parent?.context)
            val rowMain: View = inflater.inflate(R.layout.latest_users_list_item, parent, false)
            holder = Holder(rowMain)
            rowMain.tag = holder
            view = rowMain
        } else {
            view = convertView
            holder = convertView.tag as Holder
        }
        val user = items?.get(position)
        holder.title.text = "${user?.firstName} ${user?.lastName} "
        holder.secondSubTitle.text = user?.walletName.toString()
        // Only the exact value "SDC" selects the community label; any other value, null included,
        // gets the entrepreneur label.
        holder.thirdSubTitle.text = if (user?.registrationType == "SDC") "Smart Digital Community"
                else "Smart Digital Entrepreneur"
        return view
    }

    override fun getItem(position: Int): LatestUserEntity? {
        return items?.get(position)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The id is just the position, so it is not stable across list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
