/*
 * Holds one report entry as nullable strings and lets Android pass it between components as a
 * Parcelable. writeToParcel writes all thirteen fields in declaration order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class MiPayReportResponseModel(
    val Status: String?,
    val TxnDesc: String?,

    val WalletOrgID: String?,
    val Amount: String?,
    val Fee: String?,
    val Tax: String?,
    val Reason: String?,
    val Type:String?,
    val Merchant: String?,
    val TransDate: String?,
    val WalletID: String?,
    val TransID: String?,
    val origTxnID: String?

) : Parcelable {

    /**
     * Reads the thirteen strings by position, so each read must match the write at the same index
     * in writeToParcel. Adding, removing or reordering a field means changing both methods
     * together.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, so a null field comes back as null from readString.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Status)
        parcel.writeString(TxnDesc)
        parcel.writeString(WalletOrgID)
        parcel.writeString(Amount)
        parcel.writeString(Fee)
        parcel.writeString(Tax)
        parcel.writeString(Reason)
        parcel.writeString(Type)
        parcel.writeString(Merchant)
        parcel.writeString(TransDate)
        parcel.writeString(WalletID)
        parcel.writeString(TransID)
        parcel.writeString(origTxnID)
    }





    /**
     * Android finds this object through the static CREATOR field when it rebuilds instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MiPayReportResponseModel> {

        override fun createFromParcel(parcel: Parcel): MiPayReportResponseModel {
            return MiPayReportResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<MiPayReportResponseModel?> {
            return arrayOfNulls(size)
        }
    }


}
