/*
 * Carries one order, with buyer details, an optional merchant and optional product lines, across
 * Android parcels. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel
 * reads them back in exactly that order, so any added, removed or reordered field must change in
 * both places together. Each nullable nested value is preceded by an int flag: 1 means a body
 * follows and 0 means null. Merchant and product bodies are written and read by those types' own
 * writeToParcel and CREATOR.
 */
package my.weltanor.onecent.utils.bazar

import android.os.Parcel
import android.os.Parcelable

data class BazaarOrderEntity(
    val createDateTimestamp: Long,
    val created_at: String,
    val delivery_method: String,
    val id: Int,
    val is_paid: Boolean,
    val merchant: BazaarMerchantEntity?,
    val order_code: String,
    val order_status: String,
    val products: List<BazaarOrderProductModel>?,
    val total_price: Double,
    val updated_at: String,
    val user_address: String,
    val user_description: String,
    val user_full_name: String,
    val user_latitude: Double,
    val user_longitude: Double,
    val user_phone: String,
    val merchant_name: String?,
    val user_username: String,
    val user_wallet_name: String
) : Parcelable {
    companion object  {
        //region Parcelables
        @JvmField
        val CREATOR: Parcelable.Creator<BazaarOrderEntity> = object : Parcelable.Creator<BazaarOrderEntity> {
            override fun createFromParcel(parcel: Parcel): BazaarOrderEntity {
                // Named arguments follow the write order. Each readString()!! throws a
                // NullPointerException if that slot held null, so the non-null String fields must
                // never be written as null.
                return BazaarOrderEntity(
                    createDateTimestamp = parcel.readLong(),
                    created_at = parcel.readString()!!,
                    delivery_method = parcel.readString()!!,
                    id = parcel.readInt(),
                    is_paid = parcel.readInt() != 0,
                    merchant = if (parcel.readInt() != 0) BazaarMerchantEntity.CREATOR.createFromParcel(parcel) else null,
                    order_code = parcel.readString()!!,
                    order_status = parcel.readString()!!,
                    products = if (parcel.readInt() != 0) ArrayList<BazaarOrderProductModel>().apply {
                        // The range end is read once, before the first product, so the count comes
                        // before the items. For example, two products are encoded as 1, 2, then
                        // two product records.
                        for (i in 0 until parcel.readInt()) {
                            add(
                                BazaarOrderProductModel.CREATOR.createFromParcel(
                                    parcel
                                )
                            )
                        }
                    } else null,
                    total_price = parcel.readDouble(),
                    updated_at = parcel.readString()!!,
                    user_address = parcel.readString()!!,
                    user_description = parcel.readString()!!,
                    user_full_name = parcel.readString()!!,
                    user_latitude = parcel.readDouble(),
                    user_longitude = parcel.readDouble(),
                    user_phone = parcel.readString()!!,
                    merchant_name = parcel.readString(),
                    user_username = parcel.readString()!!,
                    user_wallet_name = parcel.readString()!!
                )
            }

            // Creates an empty, null-filled array of the requested size, as the Parcelable
            // contract requires.
            override fun newArray(size: Int): Array<BazaarOrderEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
    //endregion

    override fun describeContents(): Int {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(createDateTimestamp)
        out.writeString(created_at)
        out.writeString(delivery_method)
        out.writeInt(id)
        out.writeInt(if (is_paid) 1 else 0)
        // A null merchant writes only the 0 flag, with no body, so the reader must skip the
        // merchant read.
        if (merchant == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            merchant.writeToParcel(out, flags)
        }
        out.writeString(order_code)
        out.writeString(order_status)
        if (products == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes before the items because the reader loops over this count.
            out.writeInt(products.size)
            products.forEach { it.writeToParcel(out, flags) }
        }
        out.writeDouble(total_price)
        out.writeString(updated_at)
        out.writeString(user_address)
        out.writeString(user_description)
        out.writeString(user_full_name)
        out.writeDouble(user_latitude)
        out.writeDouble(user_longitude)
        out.writeString(user_phone)
        out.writeString(merchant_name)
        out.writeString(user_username)
        out.writeString(user_wallet_name)
    }
}
