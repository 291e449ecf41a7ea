/*
 * Moves a poster's id and five strings between Android components as a Parcelable; writing and
 * reading must use the same field order.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class AdsPosterModel (val id : Int,
                           val posterContentType : String,
                           val url : String,
                           val caption : String,
                           val description : String,
                           val poster : String): Parcelable{

    /**
     * Returns 0 because only an int and plain strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the id first, then the five strings in constructor order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(posterContentType)
        parcel.writeString(url)
        parcel.writeString(caption)
        parcel.writeString(description)
        parcel.writeString(poster)

    }

    companion object CREATOR : Parcelable.Creator<AdsPosterModel> {
        override fun createFromParcel(parcel: Parcel): AdsPosterModel {
            // Each readString result is forced non-null with !!, so a parcel holding a null string
            // throws instead of building a model.
            return AdsPosterModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AdsPosterModel?> {
            return arrayOfNulls(size)
        }
    }
}
