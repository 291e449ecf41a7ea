/*
 * Carries one product line of an order across Android parcels. It writes its nine fields in a
 * fixed order, and CREATOR reads them back in the same order, so both sides must change together.
 * BazaarOrderEntity stores a count followed by a run of these records, so each record must read
 * back exactly what it wrote, or the later order fields shift.
 */
package my.weltanor.onecent.utils.bazar

import android.os.Parcel
import android.os.Parcelable

data class BazaarOrderProductModel(
    val count: Int,
    val created_at: String,
    val final_price: Double,
    val id: Int,
    val order: Int,
    val price: Double,
    val product: Int,
    val product_name: String,
    val updated_at: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BazaarOrderProductModel> =
            object : Parcelable.Creator<BazaarOrderProductModel> {
                override fun createFromParcel(parcel: Parcel): BazaarOrderProductModel {
                    // The reads match the write order. Each readString()!! throws if a null was
                    // written for that String field.
                    return BazaarOrderProductModel(
                        count = parcel.readInt(),
                        created_at = parcel.readString()!!,
                        final_price = parcel.readDouble(),
                        id = parcel.readInt(),
                        order = parcel.readInt(),
                        price = parcel.readDouble(),
                        product = parcel.readInt(),
                        product_name = parcel.readString()!!,
                        updated_at = parcel.readString()!!
                    )
                }

                // Creates an empty, null-filled array of the requested size, as the Parcelable
                // contract requires.
                override fun newArray(size: Int): Array<BazaarOrderProductModel?> = arrayOfNulls(
                    size
                )
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No field is nullable, so no presence flags are written, and flags is not used here.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(count)
        out.writeString(created_at)
        out.writeDouble(final_price)
        out.writeInt(id)
        out.writeInt(order)
        out.writeDouble(price)
        out.writeInt(product)
        out.writeString(product_name)
        out.writeString(updated_at)
    }

}
