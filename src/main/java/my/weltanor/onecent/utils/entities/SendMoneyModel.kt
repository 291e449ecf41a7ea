/*
 * Packs five nullable strings into an Android Parcel and rebuilds an instance from one.
 * writeToParcel and CREATOR.createFromParcel must process the fields in the same order, because a
 * Parcel stores values by position and not by name.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class SendMoneyModel(
    val walletName: String?,
    val nameFamily: String?,
    val mobile: String?,
    val amount: String?,
    val notes: String?
) : Parcelable {

    /**
     * The strings are written in constructor order. createFromParcel reads them back by position,
     * so reordering or adding a field here needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(walletName)
        parcel.writeString(nameFamily)
        parcel.writeString(mobile)
        parcel.writeString(amount)
        parcel.writeString(notes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin emits a named companion object as a static field with the companion's name, which is
     * where Parcelable readers look for CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SendMoneyModel> {
        override fun createFromParcel(parcel: Parcel): SendMoneyModel {
            return SendMoneyModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SendMoneyModel?> {
            return arrayOfNulls(size)
        }
    }
}
