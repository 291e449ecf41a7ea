/*
 * Renders basket product rows, each with add, remove and delete controls. Click listeners are
 * attached once per holder, look up the row's current position, change orderedNumber on that
 * product in place, then notify the host through OnAddRemove. Assigning items redraws the whole
 * list, and the activity replaces items after each callback.
 */
package my.weltanor.onecent.ui.basket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.R.id as ViewIds
import my.weltanor.onecent.utils.bazar.BazaarProductEntity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.load

class BasketProductsListAdapter: RecyclerView.Adapter<BasketProductsListAdapter.Holder>() {

    /**
     * Each callback receives the same product object the adapter has just changed.
     */
    interface OnAddRemove {
        fun onAddItem(item: BazaarProductEntity?)
        fun onRemoveItem(item: BazaarProductEntity?)
        fun onDeleteRow(item: BazaarProductEntity?)
    }

    /**
     * Each click checks isInitialized first, so a click before assignment only updates the list.
     */
    lateinit var addRemoveHandler : OnAddRemove
    /**
     * The setter redraws every row for any new list; a null list shows zero rows.
     */
    var items : MutableList<BazaarProductEntity?>? = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(val view: View): RecyclerView.ViewHolder(view) {
        val image = view.findViewById<ImageView>(ViewIds.image)
        val title = view.findViewById<MyTextView>(ViewIds.title)
        val description = view.findViewById<MyTextView>(ViewIds.description)
        val price = view.findViewById<MyTextView>(ViewIds.price)
        val counter = view.findViewById<MyTextView>(ViewIds.counter)
        val add = view.findViewById<View>(ViewIds.add)
        val remove = view.findViewById<View>(ViewIds.remove)
        val delete = view.findViewById<View>(ViewIds.delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.product_basket_item, parent, false)
        val holder = Holder(view)
        holder.add.setOnClickListener {
            // The position is read when the click happens, not at bind time, so the listener
            // follows the row if it moves; NO_POSITION, during layout changes, is ignored.
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onAddItem(it, items?.get(it)) }
        }
        holder.remove.setOnClickListener {
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onRemoveItem(it, items?.get(it)) }
        }
        holder.delete.setOnClickListener {
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onDeleteRow(it, items?.get(it)) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items?.get(position)

        holder.image.load(item?.image)
        holder.title.setText(item?.title)
        // A null count is shown as 0.
        holder.counter.setText("${item?.orderedNumber?:0}")
        holder.price.setText("${item?.final_price}RM")
        holder.description.setText(item?.description)
    }

    private fun onRemoveItem(position: Int, item: BazaarProductEntity?) {
        // The count stops at zero: 1 becomes 0, and 0 stays 0.
        if ((items?.get(position)?.orderedNumber?:0) > 0) {
            items?.get(position)?.orderedNumber =
                (items?.get(position)?.orderedNumber?:0) - 1
        }
        notifyDataSetChanged()
        if (this::addRemoveHandler.isInitialized) {
            addRemoveHandler.onRemoveItem(item)
        }
    }

    private fun onAddItem(position: Int, item: BazaarProductEntity?) {
        // For example, a count of 2 becomes 3.
        items?.get(position)?.orderedNumber = items?.get(position)?.orderedNumber?.plus(1)
        notifyDataSetChanged()
        if (this::addRemoveHandler.isInitialized) {
            addRemoveHandler.onAddItem(item)
        }
    }

    private fun onDeleteRow(position: Int, item: BazaarProductEntity?) {
        items?.drop(position)
        if (this::addRemoveHandler.isInitialized) {
            addRemoveHandler.onDeleteRow(item)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size?:0
    }
}
