/*
 * Holds the details of one payment and lets Android pass it between components through a Parcel.
 * Defaults are empty strings, a date of 0 and the TRANSFER type. writeToParcel and
 * CREATOR.createFromParcel must agree field by field: seven strings in declaration order, then the
 * flagged date, then the flagged transaction type name.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class PaymentDetailModel(
    var senderName:String?="",
    var receiverName:String?="",
    var receiverNumber:String ?="",
    var receiverAvatar:String ?="",
    var amount:String ?="",
    var reason:String ?="",
    var transactionId:String ?="",
    var date: Long? = 0L,
    var tnxType:TransActionType ?=TransActionType.TRANSFER,

    ): Parcelable {

    /**
     * A value of 0 means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The strings need no flag because writeString accepts null and readString returns it.
        parcel.writeString(senderName)
        parcel.writeString(receiverName)
        parcel.writeString(receiverNumber)
        parcel.writeString(receiverAvatar)
        parcel.writeString(amount)
        parcel.writeString(reason)
        parcel.writeString(transactionId)
        // nullable fields are preceded by a presence flag (0 = null, 1 = value follows)
        if (date == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // This !! cannot fail after the null check, but date is a var, so Kotlin will not
            // smart-cast it.
            parcel.writeLong(date!!)
        }
        if (tnxType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The constant's name is stored so that createFromParcel can rebuild the value with
            // valueOf.
            parcel.writeString(tnxType!!.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDetailModel> = object : Parcelable.Creator<PaymentDetailModel> {
            override fun createFromParcel(parcel: Parcel): PaymentDetailModel {
                // Reads follow the write order exactly. For example, a null date gives flag 0, so
                // date stays null and the next readInt is the tnxType flag, not part of a long.
                return PaymentDetailModel(
                    senderName = parcel.readString(),
                    receiverName = parcel.readString(),
                    receiverNumber = parcel.readString(),
                    receiverAvatar = parcel.readString(),
                    amount = parcel.readString(),
                    reason = parcel.readString(),
                    transactionId = parcel.readString(),
                    date = if (parcel.readInt() == 0) null else parcel.readLong(),
                    tnxType = if (parcel.readInt() == 0) null else TransActionType.valueOf(parcel.readString()!!)
                )
            }

            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<PaymentDetailModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
