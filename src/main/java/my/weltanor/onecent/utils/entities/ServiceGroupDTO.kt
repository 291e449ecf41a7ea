/*
 * Holds a service group record with Int ids and makes it Parcelable. writeToParcel writes ints and
 * strings in a fixed sequence, and CREATOR rebuilds the object by reading the same types in the
 * same sequence. A type or order mismatch shifts every later field.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class ServiceGroupDTO(
    val id: Int,
    val name: String,
    val code: String?,
    val merchantId: String?,
    val serviceGroupId: Int,
    val serviceGroupTypeId: Int,
    val imageUrl: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, name, code, merchantId, the two group ids, then imageUrl. The reader below
     * mirrors this sequence exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(merchantId)
        parcel.writeInt(serviceGroupId)
        parcel.writeInt(serviceGroupTypeId)
        parcel.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceGroupDTO>{
            override fun createFromParcel(parcel: Parcel): ServiceGroupDTO {
                // Arguments are evaluated left to right, so each read lines up with its write. The
                // !! on name turns a null string in the parcel into a NullPointerException.
                return ServiceGroupDTO(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ServiceGroupDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
