/*
 * Describes a merchant and passes it between Android components as a Parcelable. writeToParcel
 * flattens the fields in declaration order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two must change together. Booleans travel as ints,
 * and the nullable product list travels as a flag, a count and nested product entries.
 */
package my.weltanor.onecent.utils.bazar

import android.os.Parcel
import android.os.Parcelable

data class BazaarMerchantEntity(
    val address: String,
    val area: String,
    val close_time: String,
    val description: String,
    val distance: Double,
    val distance_km: Int,
    val email: String,
    val id: Int,
    val image: String,
    val is_deliver: Boolean,
    val is_open: Boolean,
    val latitude: Double,
    val logo: String,
    val longitude: Double,
    val name: String,
    val open_time: String,
    val products: List<BazaarProductEntity>?,
    val phone: String,
    val prepairing_minutes: Int,
    val rate: Double,
    val tags: String,
    val website: String
): Parcelable {
    /**
     * A Parcel has no field names, so reads must match writeToParcel's order and types exactly, or
     * every later value shifts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()!=0,
        parcel.readInt()!=0,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        // products are written as a presence flag, then the size, then each item
        if(parcel.readInt()==0) null else {
            // The size is written only when the flag is nonzero, so it is read only in this
            // branch.
            val size = parcel.readInt()
            val array = ArrayList<BazaarProductEntity>(size)
            for(i in 0 until size)
                // Each product reads its own span, so all products must be read before phone.
                array.add(BazaarProductEntity.CREATOR.createFromParcel(parcel))
            array
        },
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(area)
        parcel.writeString(close_time)
        parcel.writeString(description)
        parcel.writeDouble(distance)
        parcel.writeInt(distance_km)
        parcel.writeString(email)
        parcel.writeInt(id)
        parcel.writeString(image)
        // Stored as 1 or 0; the constructor treats any nonzero int as true.
        parcel.writeInt(if(is_deliver) 1 else 0)
        parcel.writeInt(if(is_open) 1 else 0)
        parcel.writeDouble(latitude)
        parcel.writeString(logo)
        parcel.writeDouble(longitude)
        parcel.writeString(name)
        parcel.writeString(open_time)
        // A null list writes only 0, while an empty list writes 1 then 0, so null and empty stay
        // distinct after a round trip.
        if(products==null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(products.size)
            products.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(phone)
        parcel.writeInt(prepairing_minutes)
        parcel.writeDouble(rate)
        parcel.writeString(tags)
        parcel.writeString(website)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a field named CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BazaarMerchantEntity> {
        override fun createFromParcel(parcel: Parcel): BazaarMerchantEntity {
            return BazaarMerchantEntity(parcel)
        }

        override fun newArray(size: Int): Array<BazaarMerchantEntity?> {
            return arrayOfNulls(size)
        }
    }
}
