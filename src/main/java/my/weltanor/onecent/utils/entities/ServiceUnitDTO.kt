/*
 * Describes a service unit that may carry a nested group and flattens it into a Parcel. The nested
 * group sits in the middle of the unit's fields, behind an int flag. The reader must consume that
 * flag and, when it is set, let ServiceGroupDTOThis.CREATOR consume the group before reading the
 * remaining longs and unitType.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class ServiceUnitDTO(
    val comment: String?,
    val id: Long,
    val name: String,
    val serviceGroupDTO: ServiceGroupDTOThis?,
    val serviceGroupId: Long,
    val serviceUnitId: Long,
    val serviceUnitTypeId: Long,
    val unitType: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(comment)
        parcel.writeLong(id)
        parcel.writeString(name)
        // presence flag followed by the nested group, if any
        if (serviceGroupDTO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The group's fields go straight into this parcel with no recorded length. Reading
            // therefore depends on the group reader consuming exactly what its writer produced.
            serviceGroupDTO.writeToParcel(parcel, flags)
        }
        parcel.writeLong(serviceGroupId)
        parcel.writeLong(serviceUnitId)
        parcel.writeLong(serviceUnitTypeId)
        parcel.writeString(unitType)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceUnitDTO> {
        override fun createFromParcel(parcel: Parcel): ServiceUnitDTO {
            // A flag of 0 yields null, and any other value reads a group. Because arguments are
            // evaluated left to right, this happens exactly between name and serviceGroupId. Both
            // name and unitType use !!, so a null read throws.
            return ServiceUnitDTO(
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else ServiceGroupDTOThis.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ServiceUnitDTO?> {
            return arrayOfNulls(size)
        }
    }
}
