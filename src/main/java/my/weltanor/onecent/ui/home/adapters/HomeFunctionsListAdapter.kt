/*
 * Shows a fixed list of home-screen function tiles in a RecyclerView and passes taps on non-null
 * tiles to itemClick. Each row inflates home_function_item, and the Holder looks up its title,
 * subtitle, icon and background views once. Binding copies the model's text and image resources
 * and chooses text colors from darkText. itemClick is lateinit, so it must be assigned before the
 * first tap.
 */
package my.weltanor.onecent.ui.home.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.HomeFunctionModel
import my.weltanor.onecent.utils.listen

class HomeFunctionsListAdapter(private val items: List<HomeFunctionModel?>) :
    RecyclerView.Adapter<HomeFunctionsListAdapter.Holder>() {
    /**
     * Set from the parent's context each time a holder is created, so it is only initialized after
     * the first row exists.
     */
    private lateinit var ctx: Context
    lateinit var itemClick: OnItemClick

    interface OnItemClick {
        fun onClick(item: HomeFunctionModel)
    }

    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val subtitleTextView = view.findViewById<TextView>(R.id.subtitleTextView)
        val iconView = view.findViewById<AppCompatImageView>(R.id.iconView)
        val backgroundView = view.findViewById<AppCompatImageView>(R.id.backgroundView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        ctx = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.home_function_item, parent, false)
        // The click lambda looks the model up by adapter position, and a null entry produces no
        // callback.
        return Holder(view).listen { pos, type ->
            items[pos]?.let { itemClick.onClick(it) }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]

        holder.titleTextView.text = model?.title
        holder.subtitleTextView.text = model?.subTitle

        // A null model, icon or background throws at these !! operators, so every bound entry must
        // carry both image resources.
        holder.iconView.setImageResource(model?.icon!!)
        holder.backgroundView.setImageResource(model.background!!)
        // darkText is nullable, and only an explicit true gives a dark title with a red subtitle;
        // false or null makes both white.
        if (model.darkText == true) {
            holder.titleTextView.setTextColor(Gen.getColorRes(R.color.grayDarkest));
            holder.subtitleTextView.setTextColor(Gen.getColorRes(R.color.md_red_700));
        } else {
            holder.titleTextView.setTextColor(Gen.getColorRes(R.color.white));
            holder.subtitleTextView.setTextColor(Gen.getColorRes(R.color.white));
        }
    }

    override fun getItemCount(): Int = items.size
}
