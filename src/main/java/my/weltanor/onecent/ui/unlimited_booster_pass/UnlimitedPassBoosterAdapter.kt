/*
 * Turns a nullable list of UnlimitedPassModel entries into rows of the unlimited_pass_booster_item
 * layout. It also passes taps on a row's activate button to an OnItemClick listener.
 * onCreateViewHolder inflates a row, keeps its views in Holder and wires the click once per
 * holder. onBindViewHolder then fills those views from the item at the bound position.
 */
package my.weltanor.onecent.ui.unlimited_booster_pass

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.MyButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.UnlimitedPassModel

class UnlimitedPassBoosterAdapter(private val items: List<UnlimitedPassModel>?) :
    RecyclerView.Adapter<UnlimitedPassBoosterAdapter.Holder>() {
    private lateinit var ctx: Context
    /**
     * Must be assigned before the first activate tap, because the click handler reads this
     * lateinit property.
     */
    lateinit var itemClick: OnItemClick

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val obj = items?.get(position)
        obj ?: return
        holder.title.text = obj.title
        holder.usage.text = obj.usage
        holder.icon.setImageDrawable(Gen.getDrawable(obj.icon))
        // Button and usage text are shown in turn: a true showActivate shows the button and
        // removes usage, while false or null hides the button but keeps its space and shows usage.
        holder.activate.visibility = if (obj.showActivate == true) View.VISIBLE else View.INVISIBLE
        holder.usage.visibility = if (obj.showActivate == true) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created or bound.
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnlimitedPassBoosterAdapter.Holder {
        ctx = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.unlimited_pass_booster_item, parent, false)
        val holder = Holder(view)
        // The item is looked up when the tap happens, through adapterPosition, so it follows the
        // row's current position rather than the one at creation.
        holder.activate.setOnClickListener {
            itemClick.onPassUnlimitClick(items?.get(holder.adapterPosition))
        }
        return holder
    }

    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<MyTextView>(R.id.title)
        val usage = view.findViewById<MyTextView>(R.id.usage)
        val icon = view.findViewById<ImageView>(R.id.icon)
        val activate = view.findViewById<MyButton>(R.id.activate)
    }

    interface OnItemClick {
        fun onPassUnlimitClick(item: UnlimitedPassModel?)
    }
}
