/*
 * A service group variant with Long ids and a leading comment string, parceled by position.
 * ServiceUnitDTO writes it inline within its own parcel, so this class's write and read sequences
 * must consume exactly the same values. Reading an Int where a Long was written, or swapping two
 * strings, would corrupt that surrounding parcel as well.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class ServiceGroupDTOThis(
    val comment: String?,
    val id: Long,
    val name: String,
    val code: String?,
    val imageUrl: String?,
    val serviceGroupId: Long,
    val serviceGroupTypeId: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is comment, id, name, code, imageUrl, then serviceGroupId and serviceGroupTypeId.
     * The reader must match both the order and the Long/String types.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(comment)
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(imageUrl)
        parcel.writeLong(serviceGroupId)
        parcel.writeLong(serviceGroupTypeId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceGroupDTOThis> {
            override fun createFromParcel(parcel: Parcel): ServiceGroupDTOThis {
                // Reads back in write order. name is asserted non-null because the constructor
                // requires a String, so a null there throws.
                return ServiceGroupDTOThis(
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ServiceGroupDTOThis?> {
                return arrayOfNulls(size)
            }
        }
    }
}
