/*
 * Holds eight optional text fields from one scan result and lets Android pass the object between
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order, because the parcel stores values only by position and keeps no field names.
 */
package my.weltanor.onecent.utils.mlkit.entities

import android.os.Parcel
import android.os.Parcelable

data class MyKadResultEntity(
    val Address: String?=null,
    val City: String?=null,
    val Gender: String?=null,
    val ID: String?=null,
    val LastName: String?=null,
    val FirstName: String?=null,
    val State: String?=null,
    val ZipCode: String?=null
):Parcelable{
    /**
     * Writes every field in constructor order. Null values are written as well, so readString
     * later returns null for them and the default of null is kept.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Address)
        parcel.writeString(City)
        parcel.writeString(Gender)
        parcel.writeString(ID)
        parcel.writeString(LastName)
        parcel.writeString(FirstName)
        parcel.writeString(State)
        parcel.writeString(ZipCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyKadResultEntity> {
        override fun createFromParcel(parcel: Parcel): MyKadResultEntity {
            // Reads the values by position into the constructor arguments. Reordering a field or
            // adding one therefore needs the same change in writeToParcel, or values would land in
            // the wrong properties.
            return MyKadResultEntity(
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

        override fun newArray(size: Int): Array<MyKadResultEntity?> {
            return arrayOfNulls(size)
        }
    }

}
