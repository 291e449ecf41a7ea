/*
 * Category record that can pass between Android components by being flattened into a Parcel and
 * rebuilt from it. writeToParcel writes all eleven fields in constructor order, and
 * CREATOR.createFromParcel reads them back in exactly that order. The two sequences must stay in
 * step: reordering or adding a field on one side only shifts every later read.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class MMS_CategoryJson(
    val CreateById: String,
    val CreateDate: String,
    val Description: String,
    val Id: String,
    val IsActive: Boolean,
    val IsAlreadyAdded: Boolean,
    val IsDeleted: Boolean,
    val IsSelected: Boolean,
    val LastChanged: String,
    val LastChangedById: String,
    val Name: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(CreateById)
        dest.writeString(CreateDate)
        dest.writeString(Description)
        dest.writeString(Id)
        // Booleans are written as 1 or 0; on reading, any nonzero int counts as true.
        dest.writeInt(if (IsActive) 1 else 0)
        dest.writeInt(if (IsAlreadyAdded) 1 else 0)
        dest.writeInt(if (IsDeleted) 1 else 0)
        dest.writeInt(if (IsSelected) 1 else 0)
        dest.writeString(LastChanged)
        dest.writeString(LastChangedById)
        dest.writeString(Name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MMS_CategoryJson> =
            object : Parcelable.Creator<MMS_CategoryJson> {
                override fun createFromParcel(parcel: Parcel): MMS_CategoryJson {
                    // Each !! throws if the parcel yields a null string instead of building a
                    // partial object.
                    return MMS_CategoryJson(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<MMS_CategoryJson?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
