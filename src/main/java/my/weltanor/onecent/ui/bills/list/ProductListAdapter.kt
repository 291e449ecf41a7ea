/*
 * Displays VAS products in product_list_item rows and passes the tapped VasProductModel to
 * clickHandler. Each row shows prodDesc as title and prodDescLong as detail. Its icon gets two
 * sources: load receives an avatar URL built from prodDesc, and a local drawable is also set,
 * found by the lowercased description.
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
import my.weltanor.onecent.utils.entities.VasProductModel
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.listen
import my.weltanor.onecent.utils.users.UserProvider

class ProductListAdapter(val items: List<VasProductModel>) :
    RecyclerView.Adapter<ProductListAdapter.Holder>() {


  /**
   * Must be assigned before the first tap, because reading an unset lateinit throws.
   */
  lateinit var clickHandler: OnClick

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductListAdapter.Holder {

    return Holder(LayoutInflater.from(parent.context).inflate(R.layout.product_list_item, parent, false))
        .listen { position, _ ->
          clickHandler.onProductSelected(items[position])
        }
  }

  override fun onBindViewHolder(holder: ProductListAdapter.Holder, position: Int) {
    holder.title.text = items[position].prodDesc
    holder.detail.text = items[position].prodDescLong
    val url = Gen.getAvatarURL(items[position].prodDesc)
    // The access token is null when UserProvider has no current user.
    holder.icon.load(url, true, UserProvider.getUser()?.accessToken)
    // A null prodDesc falls back to an empty string for the icon lookup.
    holder.icon.setImageDrawable(Gen.getDrawable(SampleData.getVasIcon(items[position].prodDesc?.toLowerCase() ?: "")))

  }


  override fun getItemCount(): Int {
    return items.size
  }

  interface OnClick {
    fun onProductSelected(product: VasProductModel)

  }

  class Holder(val view: View) : RecyclerView.ViewHolder(view) {
    val title: MyTextView = view.findViewById(R.id.title)
    val detail: MyTextView = view.findViewById(R.id.detail)
    val icon: ImageView = view.findViewById(R.id.icon)
  }

}
