/*
 * Fills an adapter view with the dashboard's main functions by inflating main_fun_item. Each
 * view's child lookups are cached in a Holder stored in the view's tag, so a recycled view skips
 * them. Divider lines are shown or hidden by position, treating the items as rows of three.
 */
package my.weltanor.onecent.ui.dashboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.MainFunctionModel

class MainFunctionsListAdapter(private val ctx: Context, val items: List<MainFunctionModel>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any =  items[position]

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var myView = convertView
        val holder : Holder?
        if (myView == null){
            myView = LayoutInflater.from(ctx).inflate(R.layout.main_fun_item, parent, false)
            holder = Holder()
            holder.verticalLine = myView.findViewById(R.id.verticalLine)
            holder.horizontalLine = myView.findViewById(R.id.horizontalLine)
            holder.title = myView.findViewById(R.id.title)
            holder.subTitle = myView.findViewById(R.id.subTitle)
            holder.image = myView.findViewById(R.id.image)
        }else{
            // A recycled view always carries a Holder, because every getView call sets the tag
            // before it returns.
            holder = myView.tag as Holder
        }

        holder.title?.text = items[position].title
        holder.subTitle?.text = items[position].subTitle

        items[position].icon?.let { holder.image?.setImageResource(it) }

        // Hides the side divider on every third item (positions 2, 5, 8, ...), the last cell of
        // each row of three.
        if ((position+1) % 3 == 0){
            holder.verticalLine?.visibility = View.GONE
        }else{
            holder.verticalLine?.visibility = View.VISIBLE
        }

        // The bottom divider shows only under the first row, and only when a second row exists:
        // with 6 items, positions 0 to 2 show it; with 3 items, none do.
        if (position > 2 || count <= 3){
            holder.horizontalLine?.visibility = View.GONE
        }else{
            holder.horizontalLine?.visibility = View.VISIBLE
        }
        myView?.tag = holder
        return myView!!
    }

    class Holder{
        internal var verticalLine: View? = null
        internal var horizontalLine: View? = null
        internal var title: MyTextView? = null
        internal var subTitle: MyTextView? = null
        internal var image: ImageView? = null
    }
}
