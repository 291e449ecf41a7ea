/*
 * Carries a product record that Android components can pass to each other through a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order and
 * with the same types, because a Parcel stores no field names. orderedNumber is the only mutable
 * and nullable field, so it is written as a flag followed by its value.
 */
package my.weltanor.onecent.utils.bazar

import android.os.Parcel
import android.os.Parcelable

data class BazaarProductEntity(
    val created_at: String,
    val description: String,
    val discount: Int,
    var orderedNumber: Int?,
    val id: Int,
    val image: String,
    val is_active: Boolean,
    val is_available: Boolean,
    val merchant: Int,
    val owner_id: Int,
    val price: Double,
    val title: String,
    val final_price: Double,
    val updated_at: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BazaarProductEntity> {
        override fun createFromParcel(parcel: Parcel): BazaarProductEntity {
            // The !! casts hold because writeToParcel stores these four strings from non-null
            // fields.
            return BazaarProductEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                // a presence flag precedes the optional value
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BazaarProductEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(created_at)
        parcel.writeString(description)
        parcel.writeInt(discount)
        // For example, an orderedNumber of 3 writes 1 and then 3, while null writes only 0. The
        // reader therefore consumes one or two ints here.
        orderedNumber?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)
        parcel.writeInt(id)
        parcel.writeString(image)
        // Booleans are written as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (is_active) 1 else 0)
        parcel.writeInt(if (is_available) 1 else 0)
        parcel.writeInt(merchant)
        parcel.writeInt(owner_id)
        parcel.writeDouble(price)
        parcel.writeString(title)
        parcel.writeDouble(final_price)
        parcel.writeString(updated_at)
    }
}
