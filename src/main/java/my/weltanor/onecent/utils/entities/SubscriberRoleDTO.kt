/*
 * Carries a role's id, name and optional type, and parcels them as a long followed by two strings.
 * CREATOR reads them back in that order, so roleName must be non-null on read, while roleType may
 * be null.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class SubscriberRoleDTO(
    val id: Long,
    val roleName: String,
    val roleType: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(roleName)
        parcel.writeString(roleType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriberRoleDTO> {
        override fun createFromParcel(parcel: Parcel): SubscriberRoleDTO {
            return SubscriberRoleDTO(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SubscriberRoleDTO?> {
            return arrayOfNulls(size)
        }
    }
}
