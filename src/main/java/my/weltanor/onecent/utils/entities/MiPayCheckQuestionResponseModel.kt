/*
 * Carries one optional integer flag that Android can pass in a Parcel. The flag is written after a
 * presence marker, so a null value survives the round trip and is not confused with zero.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class MiPayCheckQuestionResponseModel(
        val UserAuthFlag: Int?
) : Parcelable {

    // A leading 0/1 marker tells whether the flag is present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (UserAuthFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(UserAuthFlag)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MiPayCheckQuestionResponseModel> {
        override fun createFromParcel(parcel: Parcel): MiPayCheckQuestionResponseModel {
            // The first readInt consumes the marker, and any non-zero marker makes a second
            // readInt supply the value. This must mirror writeToParcel's order.
            return MiPayCheckQuestionResponseModel(
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MiPayCheckQuestionResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
