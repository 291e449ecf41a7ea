/*
 * Shows bazaar merchants in merchant_item rows and reuses the holder type of MerchantsListAdapter.
 * setMerchants swaps the whole list and redraws every row. A tap on a row hands the merchant at
 * that position to the listener given through setOnItemSelect, if one is set.
 */
package my.weltanor.onecent.ui.merchants

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity
import my.weltanor.onecent.utils.listen
import my.weltanor.onecent.utils.load

class PopularMerchantsListAdapter : RecyclerView.Adapter<MerchantsListAdapter.Holder>() {
    private var onItemSelect: OnClick? = null
    private var merchants: List<BazaarMerchantEntity>? = null

    fun setMerchants(list: List<BazaarMerchantEntity>?) {
        merchants = list
        notifyDataSetChanged()
    }

    fun setOnItemSelect(onClick: OnClick) {
        onItemSelect = onClick
    }

    /**
     * The callback looks up merchants when it fires rather than when the holder is made, so a
     * later setMerchants is reflected without new holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MerchantsListAdapter.Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.merchant_item, parent, false)
    ).listen { pos, _ -> onItemSelect?.onItemSelect(merchants?.get(pos)) }

    override fun onBindViewHolder(holder: MerchantsListAdapter.Holder, position: Int) {
        val item = merchants?.get(position)
        holder.image.load(item?.logo)
        holder.title.text = item?.name
        holder.address.text = item?.address
        // A null merchant or null time shows as the text null, e.g. "null to null".
        holder.times.text = "${item?.open_time} to ${item?.close_time}"
        holder.distance.text = "${item?.distance}km"
    }

    /**
     * While merchants is null the count is 0, so rows are only bound once a list is set.
     */
    override fun getItemCount(): Int = merchants?.size ?: 0

    interface OnClick {
        fun onItemSelect(merchant: BazaarMerchantEntity?)
    }
}
