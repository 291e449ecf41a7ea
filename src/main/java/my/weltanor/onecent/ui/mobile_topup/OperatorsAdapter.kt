/*
 * Shows one row per operator in a RecyclerView, each with a logo inside a styled container, and
 * reports taps through ClickHandler. onCreateViewHolder inflates a row and attaches the click
 * callback once per holder. onBindViewHolder only refreshes the logo and the container styling, so
 * clickHandler must be set before the first tap.
 */
package my.weltanor.onecent.ui.mobile_topup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.OperatorEntity
import my.weltanor.onecent.utils.listen
import my.weltanor.onecent.utils.makeRoundCorner

class OperatorsAdapter(val items: List<OperatorEntity>) :
    RecyclerView.Adapter<OperatorsAdapter.Holder>() {

    /**
     * Reading this lateinit property before it is assigned throws, so a tap that comes before the
     * owner sets it fails.
     */
    lateinit var clickHandler:ClickHandler

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.operators_list_item, parent, false)
        // The pos given to the callback indexes items directly, so it must be a valid position in
        // the list.
        return Holder(view).listen { pos, type ->
            clickHandler.onOperatorSelect(items[pos])
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        // A null img gives null here, which clears any logo left over from a recycled row.
        holder.logo.setImageDrawable(items[position].img?.let { Gen.getDrawable(it) })

        makeRoundCorner(
            holder.container,
            Gen.getColorRes(R.color.transparent),
            Gen.dpToPixel(3),
            Gen.dpToPixel(0),
            Gen.getColorRes(R.color.green),
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class Holder(val view:View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById<RoundedImageView>(R.id.logo)
        val container: RelativeLayout = view.findViewById(R.id.container)
    }

    interface ClickHandler{
        fun onOperatorSelect(data:OperatorEntity)
    }

}
