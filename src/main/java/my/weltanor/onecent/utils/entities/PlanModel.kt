/*
 * Describes a plan whose fields are all optional and flattens it into an Android Parcel so it can
 * pass between components. writeToParcel and createFromParcel must visit fields in the same order
 * with the same presence flags. If they drift, every later value is read from the wrong slot.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class PlanModel (
    val id: Int? = null,
    val keyword: String? =  null,
    val planRenewal: String? = null,
    val planType: String? = null,
    val amount: String? = null,
    val price: String? = null,
    val dataMode: String? = null,
    val expireDays: String? = null,
    val description: String? = null,
    val titleA: String? = null,
    val subtitleA: String? = null,
    val titleB: String? = null,
    val hasBoost: Boolean? = false,
    val subtitleB: String? = null,
    val reservable: Boolean? = null
) : Parcelable {
    /**
     * No file descriptors are written, so the content bitmask is zero.
     */
    override fun describeContents() = 0

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For id = 7 this writes 1 then 7, and for null only 0, so the reader consumes one int or
        // two.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        // Strings carry no flag because writeString and readString encode null themselves.
        parcel.writeString(keyword)
        parcel.writeString(planRenewal)
        parcel.writeString(planType)
        parcel.writeString(amount)
        parcel.writeString(price)
        parcel.writeString(dataMode)
        parcel.writeString(expireDays)
        parcel.writeString(description)
        parcel.writeString(titleA)
        parcel.writeString(subtitleA)
        parcel.writeString(titleB)
        if (hasBoost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The value follows its flag: false becomes 1,0, true 1,1, and null just 0.
            parcel.writeInt(if (hasBoost) 1 else 0)
        }
        parcel.writeString(subtitleB)
        if (reservable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (reservable) 1 else 0)
        }
    }

    /**
     * The companion is named CREATOR because Parcelable looks up that field to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PlanModel> {
        /**
         * Arguments are evaluated left to right, mirroring the write order, and each conditional
         * reads its flag before its value.
         */
        override fun createFromParcel(parcel: Parcel) = PlanModel(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        )

        /**
         * Returns an all-null array for the framework to fill.
         */
        override fun newArray(size: Int) = Array<PlanModel?>(size) { null }
    }
}
