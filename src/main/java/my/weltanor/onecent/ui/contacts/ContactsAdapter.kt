/*
 * Binds a list of phone contacts to rows showing the name, the first phone number, an uppercase
 * initial and an optional photo, and passes a tapped row's contact to the click handler. The owner
 * replaces items and sets clickHandler, and rows read items when they are bound or clicked.
 */
package my.weltanor.onecent.ui.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.tamir7.contacts.Contact
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.listen
import my.weltanor.onecent.utils.loadFromURL
import my.weltanor.onecent.utils.customViews.MyTextView

class ContactsAdapter(var items:List<Contact>): RecyclerView.Adapter<ContactsAdapter.Holder>() {

    /**
     * Must be assigned before any row is tapped, because reading an unset lateinit throws.
     */
    lateinit var clickHandler: OnClick

    class Holder(val view: View): RecyclerView.ViewHolder(view) {
        val title = view.findViewById<MyTextView>(R.id.title)
        val subTitle = view.findViewById<MyTextView>(R.id.subTitle)
        val firstWord = view.findViewById<MyTextView>(R.id.firstWord)
        val avatar = view.findViewById<RoundedImageView>(R.id.avatar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.contacts_item, parent, false)
        // The lambda looks up items[pos] when the click happens, so it uses whichever list is
        // current at that moment.
        return Holder(view).listen { pos, _ -> clickHandler.onClick(items[pos]) }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (items[position].photoUri!=null){
            holder.avatar.visibility = View.VISIBLE
            holder.avatar.loadFromURL(items[position].photoUri)
        }
        else{
            holder.avatar.visibility = View.GONE
        }
        holder.title.text = items[position].displayName
        holder.subTitle.text = items[position].phoneNumbers[0].normalizedNumber
        // First character of the name in upper case, e.g. "anna" gives "A"; stays null when the
        // name is null.
        holder.firstWord.text = items[position].displayName?.take(1)?.toUpperCase()
    }

    override fun getItemCount(): Int = items.size

    interface OnClick{
        fun onClick(contact: Contact)
    }

}
