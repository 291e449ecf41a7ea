/*
 * Holds one notification entry and makes it parcelable. writeToParcel writes the id first and then
 * the four nullable strings, and CREATOR reads them back in that exact order.
 */
package my.weltanor.onecent.utils.base

import android.os.Parcel
import android.os.Parcelable

data class NotificationModel(
    val id: Int,
    val title: String?,
    val body: String?,
    val walletname: String?,
    val datetime: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is non-null, so it is written as a plain int, while writeString handles null
        // strings itself and needs no flag.
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(walletname)
        parcel.writeString(datetime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationModel> = object : Parcelable.Creator<NotificationModel> {
            override fun createFromParcel(parcel: Parcel): NotificationModel {
                return NotificationModel(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<NotificationModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
