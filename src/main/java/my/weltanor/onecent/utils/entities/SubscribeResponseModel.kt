/*
 * Holds one subscription record and flattens it into an Android Parcel so it can pass between
 * components. writeToParcel writes the fields in a fixed sequence, and the CREATOR companion
 * rebuilds the object by reading that same sequence back, so the two must always change together.
 * Nested ServiceUnitDTO and SubscriberRoleDTO values are handed to their own writeToParcel and
 * CREATOR, each preceded by an int presence flag.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class SubscribeResponseModel(
        val approvalDate: String? = "",
        val id: Long = 0,
        val registerDate: String? = "",
        val serviceGroupName: String = "",
        val serviceUnitDTO: ServiceUnitDTO? = null,
        val serviceUnitId: Long = 0,
        val serviceUnitName: String = "",
        val status: String = "",
        val subscriberRoleDTO: SubscriberRoleDTO? = null,
        val subscriberRoleId: Long = 0,
        val newInvoiceCount: Long = 0,
        val subscriberRoleName: String = "",
        val userName: String = ""
) : Parcelable {

    /**
     * The order of these writes is the parcel layout. createFromParcel reads by position, so
     * adding, dropping or reordering a write without the matching read shifts every field after
     * it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(approvalDate)
        parcel.writeLong(id)
        parcel.writeString(registerDate)
        parcel.writeString(serviceGroupName)
        // nested objects are preceded by a presence flag (0 = null, 1 = present)
        if (serviceUnitDTO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested fields are written inline right after the flag, so the reader must
            // consume exactly what this call wrote.
            serviceUnitDTO.writeToParcel(parcel, flags)
        }
        parcel.writeLong(serviceUnitId)
        parcel.writeString(serviceUnitName)
        parcel.writeString(status)
        if (subscriberRoleDTO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subscriberRoleDTO.writeToParcel(parcel, flags)
        }
        parcel.writeLong(subscriberRoleId)
        parcel.writeLong(newInvoiceCount)
        parcel.writeString(subscriberRoleName)
        parcel.writeString(userName)
    }

    /**
     * Zero means no special objects such as file descriptors are included.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscribeResponseModel> {
        override fun createFromParcel(parcel: Parcel): SubscribeResponseModel {
            // Arguments follow the write order by position. Each !! throws a NullPointerException
            // if the string read at that slot is null.
            return SubscribeResponseModel(
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else ServiceUnitDTO.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) SubscriberRoleDTO.CREATOR.createFromParcel(parcel) else null,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        /**
         * Required by Parcelable.Creator; every slot starts as null.
         */
        override fun newArray(size: Int): Array<SubscribeResponseModel?> {
            return arrayOfNulls(size)
        }
    }

}
