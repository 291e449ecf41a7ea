/*
 * Carries eight optional text fields of one passport-type result and makes them Parcelable.
 * writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel rebuilds the
 * object by reading the same count in that same order.
 */
package my.weltanor.onecent.utils.mlkit.entities

import android.os.Parcel
import android.os.Parcelable

data class PassportResultEntity(
    val BirthDate:String?=null,
    val ExpiryDate:String?=null,
    val FirstName:String?=null,
    val PassportNumber:String?=null,
    val Gender:String?=null,
    val IssuingCountry:String?=null,
    val LastName:String?=null,
    val Nationality:String?=null
):Parcelable{
    /**
     * The dates stay plain strings, so no format is checked here. A null field is written as a
     * null string and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(BirthDate)
        parcel.writeString(ExpiryDate)
        parcel.writeString(FirstName)
        parcel.writeString(PassportNumber)
        parcel.writeString(Gender)
        parcel.writeString(IssuingCountry)
        parcel.writeString(LastName)
        parcel.writeString(Nationality)
    }

    /**
     * Zero states that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PassportResultEntity> {
        override fun createFromParcel(parcel: Parcel): PassportResultEntity {
            return PassportResultEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<PassportResultEntity?> {
            return arrayOfNulls(size)
        }
    }
}
