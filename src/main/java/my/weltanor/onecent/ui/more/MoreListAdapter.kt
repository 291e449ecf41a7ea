/*
 * Shows a list of MoreListEntity rows, each with an icon and a title, and reports taps to a
 * listener. The owner sets items and onItemSelect. Each bind fills in the row's text, icon and
 * title color, then attaches a click handler that passes the bound entity on.
 */
package my.weltanor.onecent.ui.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.MoreFunType
import my.weltanor.onecent.utils.entities.MoreListEntity

class MoreListAdapter: RecyclerView.Adapter<MoreListAdapter.Holder>() {

    /**
     * Assigning a new list here does not notify the adapter, so the caller must signal the change
     * before the rows redraw.
     */
    var items: List<MoreListEntity> = listOf()

    /**
     * Clicks are ignored until this is assigned, because the click handler checks that it is
     * initialized first.
     */
    lateinit var onItemSelect:OnClick

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return LayoutInflater
            .from(parent.context)
            .inflate(R.layout.more_item, parent, false).let {
                Holder(it)
            }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entity = items[position]
        holder.title.text = entity.title
        holder.icon.setImageDrawable(Gen.getDrawable(entity.icon))
        // Rows are recycled, so the color is set in both branches. Without the reset to the saved
        // default, a reused LOGOUT row would keep its color when it shows another item.
        if(entity.type == MoreFunType.LOGOUT){
            holder.title.setTextColor(Gen.getColorRes(R.color.lightColor))
        } else {
            holder.title.setTextColor(holder.defaultTitleColors)
        }
        holder.container.setOnClickListener {
            if (::onItemSelect.isInitialized) {
                onItemSelect.onItemSelect(entity)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class Holder(val view:View):RecyclerView.ViewHolder(view){
        val icon: ImageView = view.findViewById<AppCompatImageView>(R.id.icon)
        val title: MyTextView = view.findViewById<MyTextView>(R.id.title)
        /**
         * This is read once, when the holder is created and before any bind changes the color, so
         * it keeps the layout's own color list.
         */
        val defaultTitleColors = title.textColors
        val container: View = view.findViewById<ConstraintLayout>(R.id.container)
    }

    interface OnClick{
        fun onItemSelect(item:MoreListEntity)
    }
}
