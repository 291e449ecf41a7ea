/*
 * Binds a list of AddressEntity to rows that show title, address and a tick on the selected entry,
 * and forwards taps on a row or its remove icon to an AddressClickListener. The list is only
 * replaced as a whole, and each replacement redraws every row.
 */
package my.weltanor.onecent.ui.address_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.AddressEntity

class AddressListAdapter : RecyclerView.Adapter<AddressListAdapter.Holder>() {

    /**
     * The setter calls notifyDataSetChanged on every assignment, even when the same list is
     * assigned again after its selected flags were changed.
     */
    var items = listOf<AddressEntity>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private lateinit var ctx: Context
    lateinit var onItemClicked: AddressClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        ctx = parent.context
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.address_list_item,parent,false)
        val holder = Holder(inflatedView)

        // Listeners are attached once per holder, and the position is read at tap time so a
        // recycled holder reports its current row; taps are ignored when no listener is set or the
        // position is NO_POSITION.
        holder.container.setOnClickListener {
            if(::onItemClicked.isInitialized && holder.adapterPosition != RecyclerView.NO_POSITION){
                onItemClicked.onItemSelected(items[holder.adapterPosition])
            }
        }

        holder.remove.setOnClickListener {
            if(::onItemClicked.isInitialized && holder.adapterPosition != RecyclerView.NO_POSITION){
                onItemClicked.onItemRemove(items[holder.adapterPosition])
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]

        holder.addressTitle.text = item.title
        holder.address.text = item.address
        // Comparing with true treats a null selected as not selected; GONE also removes the tick's
        // space.
        holder.tick.visibility = if(item.selected == true) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class Holder (val view: View) : RecyclerView.ViewHolder(view){
        val addressTitle: MyTextView = view.findViewById<MyTextView>(R.id.addressTitle)
        val address: MyTextView = view.findViewById<MyTextView>(R.id.address)
        val remove: View = view.findViewById<ImageView>(R.id.remove)
        val container: View = view.findViewById<ConstraintLayout>(R.id.container)
        val tick: View = view.findViewById<ImageView>(R.id.tick)
    }

    /**
     * Implemented by the screen to receive the entity of a tapped row or of a tapped remove icon.
     */
    interface AddressClickListener {
        fun onItemSelected(address: AddressEntity)
        fun onItemRemove(address: AddressEntity)
    }

}
