/*
 * Product record of eleven optional strings that can travel between Android components through a
 * Parcel. writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel reads
 * them back positionally in that same order. Any added, removed or reordered field must change
 * both sequences together, or values land in the wrong properties.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class VasProductModel (
    val prodSubCode: String? = null, val cfgPymtAmtEntry: String? = null,
    val cfgBeneAcctCaption : String? = null, val catType : String? = null,
    val prodCode : String? = null, val prodDescLong: String? = null, val prodCodeAlt : String? = null, val prodDesc: String? = null,
    val status : String? = null, val accountNumber : String? = null, val billID : String? = null) : Parcelable{

    companion object CREATOR : Parcelable.Creator<VasProductModel> {
        override fun createFromParcel(parcel: Parcel): VasProductModel {

            // Arguments map by position to the constructor, so the eleventh read fills billID. A
            // null written by writeString reads back as null.
            return VasProductModel(
                parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString()
                ,parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readString(),parcel.readString()
            )

        }

        override fun newArray(size: Int): Array<VasProductModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means no file descriptors are flattened; only strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prodSubCode)
        parcel.writeString(cfgPymtAmtEntry)
        parcel.writeString(cfgBeneAcctCaption)
        parcel.writeString(catType)
        parcel.writeString(prodCode)
        parcel.writeString(prodDescLong)
        parcel.writeString(prodCodeAlt)
        parcel.writeString(prodDesc)
        parcel.writeString(status)
        parcel.writeString(accountNumber)
        parcel.writeString(billID)
    }

}
