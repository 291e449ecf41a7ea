/*
 * Shows a list of ads in a RecyclerView, loading each ad's image into a rounded logo view. Each
 * holder gets a handler through listen that receives a position and looks up the ad in the same
 * items list used for binding.
 */
package my.weltanor.onecent.ui.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.entities.AdsModel
import my.weltanor.onecent.utils.users.UserProvider
import my.weltanor.onecent.utils.listen
import my.weltanor.onecent.utils.load

class AdvertisementsListAdapter(private val items: List<AdsModel>) :
    RecyclerView.Adapter<AdvertisementsListAdapter.Holder>() {
    private lateinit var ctx: Context

    interface AdvertiseSelect {
        fun onSelectAdvertise(advertise: AdsModel)
    }

    lateinit var itemSelect: AdvertiseSelect

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        ctx = parent.context
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.advertisement_list_item, parent, false
            )
        ).listen { pos, _ ->
            val item = items[pos]
            // Taps before itemSelect is assigned are ignored instead of throwing
            // UninitializedPropertyAccessException.
            if (::itemSelect.isInitialized) itemSelect.onSelectAdvertise(item)
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The image request passes the current user's access token, or null when UserProvider has
        // no user.
        holder.logo.load(
            item.imageURL,
            true,
            UserProvider.getUser()?.accessToken,
            false
        )
    }

    override fun getItemCount(): Int = items.size

    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up as RoundedImageView but exposed as a plain ImageView.
         */
        val logo: ImageView = view.findViewById<RoundedImageView>(R.id.logo)
    }

}
