/*
 * Displays favorite bills in product_list_item rows and passes the tapped FavoritesBillModel to
 * clickHandler. Each row shows the provider as title, the account number after an "Acc number : "
 * label, and an icon found by the lowercased provider name.
 */
package my.weltanor.onecent.ui.bills.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.SampleData
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.FavoritesBillModel
import my.weltanor.onecent.utils.listen

class FavoritesListAdapter(val items: List<FavoritesBillModel>) : RecyclerView.Adapter<FavoritesListAdapter.Holder>() {


  /**
   * Must be assigned before the first tap, because reading an unset lateinit throws.
   */
  lateinit var clickHandler: OnClick

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesListAdapter.Holder {

    return Holder(LayoutInflater.from(parent.context).inflate(R.layout.product_list_item, parent, false))
        .listen { position, _ ->
          clickHandler.onFavClicked(items[position])
        }
  }

  override fun onBindViewHolder(holder: FavoritesListAdapter.Holder, position: Int) {
    holder.title.text = items[position].provider
    holder.detail.text = "Acc number : " + items[position].accountNumber

    // A null provider falls back to an empty string for the icon lookup.
    holder.icon.setImageDrawable(Gen.getDrawable(SampleData.getVasIcon(items[position].provider?.toLowerCase() ?: "")))

  }


  override fun getItemCount(): Int {
    return items.size
  }

  interface OnClick {
    fun onFavClicked(favItem: FavoritesBillModel)

  }

  class Holder(val view: View) : RecyclerView.ViewHolder(view) {
    val title: MyTextView = view.findViewById(R.id.title)
    val detail: MyTextView = view.findViewById(R.id.detail)
    val icon: ImageView = view.findViewById(R.id.icon)
  }

}
