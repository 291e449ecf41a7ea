/*
 * Holds thirteen non-null string fields describing one sub-product and parcels them as plain
 * strings in declaration order. NVasProductModel writes these records back to back after a count,
 * so this class's read and write order must stay in step with each other.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class NVasSubProductModel (
    val actBitmap: String,
    val cfgBeneAcctCaption: String,
    val cfgBeneAcctInqSupport: String,
    val cfgCustEmailEntry: String,
    val cfgPymtAmtEditable: String,
    val cfgPymtAmtEntry: String,
    val csfamt: String,
    val gstamt: String,
    val m1CSFAmt: String,
    val pfvamt: String,
    val prodSubCode: String,
    val rrpamt: String,
    val status: String
) : Parcelable {
    /**
     * Each read uses !!, so a null string in the parcel throws NullPointerException. A new field
     * must be added here and in writeToParcel at the same position.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Every field is non-null, so no presence ints are written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actBitmap)
        parcel.writeString(cfgBeneAcctCaption)
        parcel.writeString(cfgBeneAcctInqSupport)
        parcel.writeString(cfgCustEmailEntry)
        parcel.writeString(cfgPymtAmtEditable)
        parcel.writeString(cfgPymtAmtEntry)
        parcel.writeString(csfamt)
        parcel.writeString(gstamt)
        parcel.writeString(m1CSFAmt)
        parcel.writeString(pfvamt)
        parcel.writeString(prodSubCode)
        parcel.writeString(rrpamt)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * NVasProductModel calls createFromParcel directly for each sub-product while reading its own
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<NVasSubProductModel> {
        override fun createFromParcel(parcel: Parcel): NVasSubProductModel {
            return NVasSubProductModel(parcel)
        }

        override fun newArray(size: Int): Array<NVasSubProductModel?> {
            return arrayOfNulls(size)
        }
    }
}
