/*
 * Shows synced contacts as square tiles in a RecyclerView and keeps track of one highlighted tile.
 * Each bind uses the contact's device photo when there is one. Otherwise it loads an avatar URL
 * built from the wallet name, sending the current user's access token. A click stores the
 * position, rebinds every row so only that tile turns gray, and passes the item and its
 * contactView to contactClickHandler.
 */
package my.weltanor.onecent.ui.send_money

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.SyncContactsResponseModel
import my.weltanor.onecent.utils.users.UserProvider
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.loadFromURL

class ContactsAdapter(val items: List<SyncContactsResponseModel>, private val mContext: Context) :
    RecyclerView.Adapter<ContactsAdapter.Holder>() {

    /**
     * Must be assigned before any tile is clicked, because reading an unassigned lateinit property
     * throws.
     */
    lateinit var contactClickHandler: ContactClick
    /**
     * -1 matches no position, so no tile is highlighted until the first click.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.contact_item, parent, false)
        // square item sized relative to the list width
        val layoutParams = view.layoutParams
        // A list 1000 px wide gives tiles of 280 by 280 px.
        layoutParams.width = (parent.width * 0.28).toInt()
        layoutParams.height = layoutParams.width
        view.layoutParams = layoutParams
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = items[position].contact
        // Only this branch sets the avatar visible; the wallet-avatar branch leaves visibility as
        // it is.
        if (contact != null && contact!!.photoUri != null) {
            contact!!.photoUri?.let { holder.avatar.loadFromURL(it)
                holder.avatar.visibility = View.VISIBLE}
        } else {
            val url: String = Gen.getAvatarURL(items[position].walletName)
            holder.avatar.load(url, false, UserProvider.getUser()?.accessToken)
        }
        holder.name.text = contact?.displayName
        // An empty display name gives an empty initial.
        holder.firstWord.text = contact?.displayName?.take(1)?.toUpperCase()
        holder.container.setOnClickListener {
            // The position is captured when the row is bound, and notifyDataSetChanged rebinds all
            // rows so the previous highlight is cleared.
            selectedPosition = position
            notifyDataSetChanged()
            contactClickHandler.onContactSelect(items[position], holder.contactView)
        }
        // Both branches set a color because recycled holders keep the background from their last
        // bind.
        if (selectedPosition == position){
            holder.container.setBackgroundColor(Gen.getColorRes(R.color.gray))
        }else{
            holder.container.setBackgroundColor(Gen.getColorRes(R.color.transparent))
        }
    }

    public interface ContactClick {
        fun onContactSelect(
            selectedContact: SyncContactsResponseModel,
            contactView: View
        )
    }

    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        val name: MyTextView = view.findViewById(R.id.name)
        val firstWord: MyTextView = view.findViewById(R.id.firstWord)
        val avatar: ImageView = view.findViewById<RoundedImageView>(R.id.avatar)
        val container: View = view.findViewById<LinearLayout>(R.id.container)
        val contactView: View = view.findViewById<RelativeLayout>(R.id.contactView)

    }
}
