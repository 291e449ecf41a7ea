/*
 * Shows offers as operators_list_item rows. Each bind loads the offer's image into the logo and
 * applies the same rounded-corner styling to the container. Taps reach clickHandler with the offer
 * at the position that listen reports.
 */
package my.weltanor.onecent.ui.dashboard.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.operators_list_item.view.*

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.listen
import my.weltanor.onecent.utils.loadFromURL
import my.weltanor.onecent.utils.makeRoundCorner
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.OfferModel

class OffersAdapter(val items: List<OfferModel>) : RecyclerView.Adapter<OffersAdapter.Holder>() {

    /**
     * Must be set before the first tap, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickHandler: ClickHandler

    class Holder (val view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.logo
        val container: RelativeLayout = view.container
    }

    interface ClickHandler {
        fun onOfferSelect (offer: OfferModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OffersAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.operators_list_item, parent, false)
        // The cast assumes listen returns the same Holder it was called on; the tapped offer is
        // items[position].
        return Holder(view).listen { position, itemViewType -> clickHandler.onOfferSelect(items[position]) } as Holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        loadFromURL(holder.logo, items[position].image)
        // Fixed arguments (3dp, 0dp, transparent and green), so every row gets the same corners on
        // each bind.
        holder.container.makeRoundCorner(Gen.getColorRes(R.color.transparent), Gen.dpToPixel(3), Gen.dpToPixel(0), Gen.getColorRes(R.color.green))
    }

    override fun getItemCount(): Int = items.size
}
