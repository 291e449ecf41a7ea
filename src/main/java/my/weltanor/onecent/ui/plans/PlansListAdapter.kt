/*
 * Binds a nullable list of plans into expandable RecyclerView cards, each styled from a four-entry
 * cycle chosen by position. Tapping a card animates its ConstraintLayout between the inflated
 * layout and plans_item_second. The open/closed state lives on the Holder and passes through the
 * adapter's set field for each tap. Tapping subscribe hands the bound plan to onSubscribe.
 */
package my.weltanor.onecent.ui.plans

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.PlanModel

class PlansListAdapter(private val items: List<PlanModel>?) :
    RecyclerView.Adapter<PlansListAdapter.Holder>() {

    /**
     * Must be assigned before any subscribe button is tapped, since reading an unset lateinit
     * property throws.
     */
    lateinit var onSubscribe: SubscribeListener
    interface SubscribeListener {
        fun onSubscribe(item: PlanModel?)
    }

    private lateinit var ctx: Context
    /**
     * One style per item, indexed by adapter position; it is rebuilt on every onCreateViewHolder
     * call and sized to the item count at that moment.
     */
    private lateinit var styles: List<StyleModel>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        ctx = parent.context
        makeStyles()
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.plans_item,
            parent, false
        )
        return Holder(view)
    }

    private fun makeStyles() {
        val lst = mutableListOf<StyleModel>()
        lst.add(StyleModel(R.drawable.gradientbox_purple, R.drawable.party))
        lst.add(StyleModel(R.drawable.gradientbox_light_green, R.drawable.happy))
        lst.add(StyleModel(R.drawable.gradientbox_green, R.drawable.coffee))
        lst.add(StyleModel(R.drawable.gradientbox_orange, R.drawable.coffee))
        // generateSequence repeats the same four-entry list endlessly and take cuts it to the item
        // count, so six items give purple, light green, green, orange, purple, light green; a null
        // list gives no styles.
        styles = generateSequence { lst }.flatten().take(items?.size ?: 0).toList()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items?.get(position)
        val style = styles[position]

        // Only renewals containing booster, ignoring case, get titleA appended to the description
        // on a new line.
        val extraMinutes = if (item?.planRenewal?.contains("booster", true) == true) {
            "\n" + item?.titleA
        } else {
            ""
        }
        holder.amount.text = RegionUtil.REGION.currency + item?.price
        holder.code.text = item?.keyword?.toUpperCase()
        holder.planTime.text = item?.planRenewal
        holder.description.text = item?.description + " " + extraMinutes
        // Falls back to the currency followed by the price when amount is null.
        holder.data.text = (item?.amount ?: "${RegionUtil.REGION.currency} ${item?.price}") + " " + item?.dataMode
        holder.backIMG.background = ContextCompat.getDrawable(ctx, style.bgColor)
        holder.img.setImageResource(style.bgImage)

        startingConstraintSet = ConstraintSet()
        startingConstraintSet.clone(holder.container)
        finishingConstraintSet = ConstraintSet()
        finishingConstraintSet.clone(ctx, R.layout.plans_item_second)

        // Each tap loads this row's own constraint sets and expanded flag into the adapter fields,
        // toggles through addAnimationOperations, then stores the flipped flag back, so rows
        // expand and collapse independently.
        holder.container.setOnClickListener {
            startingConstraintSet = holder.startingSet
            finishingConstraintSet = holder.finishingSet
            set = holder.expanded
            addAnimationOperations(holder.container)
            holder.expanded = set
        }

        holder.subscribe.setOnClickListener {
            onSubscribe.onSubscribe(item)
        }

    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Both ConstraintSets are captured once at creation: the start from the container as inflated,
     * the finish from plans_item_second.
     */
    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        val amount: MyTextView = view.findViewById(R.id.amount)
        val planTime: MyTextView = view.findViewById(R.id.planTime)
        val code: MyTextView = view.findViewById(R.id.code)
        val description: MyTextView = view.findViewById(R.id.description)
        val data: MyTextView = view.findViewById(R.id.data)
        val backIMG: View = view.findViewById(R.id.backIMG)
        val img: ImageView = view.findViewById(R.id.img)
        val container: ConstraintLayout = view.findViewById(R.id.container)
        val subscribe: View = view.findViewById<MyTextView>(R.id.subscribe)
        val startingSet: ConstraintSet = ConstraintSet().apply { clone(container) }
        val finishingSet: ConstraintSet = ConstraintSet().apply { clone(view.context, R.layout.plans_item_second) }
        var expanded = false
    }

    private lateinit var startingConstraintSet: ConstraintSet
    private lateinit var finishingConstraintSet: ConstraintSet
    /**
     * Loaded from the tapped row. When false, a tap applies the second layout; when true, it restores the
     * cloned starting layout.
     */
    var set = false
    private fun addAnimationOperations(root: ConstraintLayout) {
        // Must run before applyTo, so the transition records the current layout and animates to
        // the new constraints.
        TransitionManager.beginDelayedTransition(root)
        if (set) {
            startingConstraintSet.applyTo(root)
        } else {
            finishingConstraintSet.applyTo(root)
        }
        set = !set
    }

    /**
     * Holds drawable resources: bgColor becomes the background of backIMG and bgImage the picture
     * in img.
     */
    data class StyleModel(val bgColor: Int, val bgImage: Int)
}
