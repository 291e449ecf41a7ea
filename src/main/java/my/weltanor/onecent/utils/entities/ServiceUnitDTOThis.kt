/*
 * Flattens a service unit and its optional nested group into an Android Parcel and rebuilds it
 * from one, so the writer and reader must handle the fields in the same order.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class ServiceUnitDTOThis(
    val id: Int,
    val name: String,
    val serviceGroupDTO: ServiceGroupDTO?,
    val serviceGroupId: Int,
    val serviceUnitId: Int,
    val serviceUnitTypeId: Int,
    val unitType: String,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        // 0/1 marker tells the reader whether a group follows
        if (serviceGroupDTO == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // The group writes into this same parcel, so its fields sit between the marker and
            // serviceGroupId, where the reader expects them.
            serviceGroupDTO.writeToParcel(out, flags)
        }
        out.writeInt(serviceGroupId)
        out.writeInt(serviceUnitId)
        out.writeInt(serviceUnitTypeId)
        out.writeString(unitType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceUnitDTOThis> {
        override fun createFromParcel(parcel: Parcel): ServiceUnitDTOThis {
            // Arguments are read in write order; if name or unitType reads back as null, the !!
            // throws NullPointerException.
            return ServiceUnitDTOThis(
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null
                else ServiceGroupDTO.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ServiceUnitDTOThis?> {
            return arrayOfNulls(size)
        }
    }
}
