/*
 * Makes a message record of title, detail, opened flag and integer dateTime Parcelable by hand, so
 * it can pass between Android components.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class MessageModel(
    val title: String,
    val detail: String,
    val opened: Boolean,
    val dateTime: Int
): Parcelable {

    /**
     * Fields are written in the order createFromParcel reads them back; changing one order without
     * the other shifts the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(detail)
        parcel.writeInt(if (opened) 1 else 0)
        parcel.writeInt(dateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<MessageModel> {
        override fun createFromParcel(parcel: Parcel): MessageModel {
            // Both strings are asserted non-null, and any nonzero int reads back as opened.
            return MessageModel(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0, parcel.readInt())
        }

        override fun newArray(size: Int): Array<MessageModel?> {
            return arrayOfNulls(size)
        }
    }
}
