/*
 * Shows a list of security menu entries in a RecyclerView, each row with a title and an icon, and
 * reports taps through an OnClick listener that the owner assigns after construction. Rows are
 * bound straight from items by position, so the row count always equals items.size.
 */
package my.weltanor.onecent.ui.mi_pay.profile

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

class MiPaySecurityItemsAdapter(
    var items: List<MiPaySecurityItemModel>
): RecyclerView.Adapter<MiPaySecurityItemsAdapter.Holder>() {

    /**
     * The owner must set this before taps matter; until then the check in onBindViewHolder ignores
     * taps instead of throwing.
     */
    lateinit var onItemSelect: OnClick

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.mipay_profile_sceurity_list_itemview, parent, false)
        return Holder(v)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        holder.title.text = model.title
        holder.icon.setImageDrawable(Gen.getDrawable(model.icon))
        // The listener captures the model for this position at bind time, and rebinding a recycled
        // holder replaces it, so a tap reports the row currently shown.
        holder.container.setOnClickListener {
            if(::onItemSelect.isInitialized){
                onItemSelect.onItemSelect(model)
            }
        }
    }

    override fun getItemCount() = items.size

    interface OnClick{
        fun onItemSelect(item: MiPaySecurityItemModel)
    }

    class Holder(val view: View): RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById<AppCompatImageView>(R.id.icon)
        val title: MyTextView = view.findViewById<MyTextView>(R.id.title)
        val container: View = view.findViewById<ConstraintLayout>(R.id.container)
    }

}
