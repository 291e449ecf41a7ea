/*
 * Carries one merchant payment notification and writes it to, and reads it from, a Parcel so it
 * can pass between Android components. writeToParcel and CREATOR must handle the fields in the
 * same order. The nullable date is encoded as a flag followed by its value.
 */
package my.weltanor.onecent.utils.base

import android.os.Parcel
import android.os.Parcelable

data class MerchantNotificationModel(
    val amount: String?,
    val payerName: String?,
    val trackingCode: String?,
    val title: String?,
    val message: String?,
    val currency: String?,
    val createDate: Long?,
    val merchantName: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(payerName)
        parcel.writeString(trackingCode)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(currency)
        // A Parcel has no null Long, so a 0 flag on its own marks a missing date, and a 1 flag is
        // followed by the long.
        if (createDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createDate)
        }
        parcel.writeString(merchantName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MerchantNotificationModel> = object : Parcelable.Creator<MerchantNotificationModel> {
            override fun createFromParcel(parcel: Parcel): MerchantNotificationModel {
                // Reads the fields in write order. For a null date, the 0 flag is read and no long
                // is consumed, so merchantName stays aligned.
                return MerchantNotificationModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MerchantNotificationModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
