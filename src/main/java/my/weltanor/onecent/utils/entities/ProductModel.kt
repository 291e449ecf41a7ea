/*
 * Describes a product whose fields are all nullable and lets it be written to and read from an
 * Android Parcel. writeToParcel emits the fields in constructor order, and createFromParcel reads
 * them back in that same order, so adding, removing or reordering a field means changing the
 * constructor and both methods together. Strings rely on writeString to carry null itself, while
 * every other nullable field is preceded by an int flag, 0 for null and 1 for present.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * orderedNumber is the only mutable field and defaults to 0 rather than null, while every other
 * field defaults to null.
 */
data class ProductModel(
    val Id: String? = null,
    val CategoryId: String? = null,
    val CreateById: String? = null,
    val CreateDate: String? = null,
    val Description: String? = null,
    val Image: String? = null,
    val IsActive: Boolean? = null,
    val IsAlreadyAdded: Boolean? = null,
    val IsAvailable: Boolean? = null,
    val IsDeleted: Boolean? = null,
    val IsSelected: Boolean? = null,
    val LastChanged: String? = null,
    val LastChangedById: String? = null,
    val MMS_ProductCategoryJson: MMS_CategoryJson? = null,
    val MerchantId: String? = null,
    val Name: String? = null,
    var orderedNumber: Int? = 0,
    val Price: Double? = null
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(CategoryId)
        parcel.writeString(CreateById)
        parcel.writeString(CreateDate)
        parcel.writeString(Description)
        parcel.writeString(Image)
        // A Boolean takes one or two ints: IsActive = false writes 1 then 0, true writes 1 then 1,
        // and null writes only 0.
        parcel.writeInt(if (IsActive == null) 0 else 1)
        IsActive?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (IsAlreadyAdded == null) 0 else 1)
        IsAlreadyAdded?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (IsAvailable == null) 0 else 1)
        IsAvailable?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (IsDeleted == null) 0 else 1)
        IsDeleted?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (IsSelected == null) 0 else 1)
        IsSelected?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeString(LastChanged)
        parcel.writeString(LastChangedById)
        parcel.writeInt(if (MMS_ProductCategoryJson == null) 0 else 1)
        // The nested category is written inline, so its CREATOR must read back exactly what its
        // own writeToParcel writes, or every later field is read from the wrong position.
        MMS_ProductCategoryJson?.writeToParcel(parcel, flags)
        parcel.writeString(MerchantId)
        parcel.writeString(Name)
        parcel.writeInt(if (orderedNumber == null) 0 else 1)
        orderedNumber?.let { parcel.writeInt(it) }
        parcel.writeInt(if (Price == null) 0 else 1)
        Price?.let { parcel.writeDouble(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductModel> {
        override fun createFromParcel(parcel: Parcel): ProductModel {
            // Each flag is read before its value because the if condition is evaluated first; a 0
            // flag skips the value read, matching the writer's layout.
            return ProductModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MMS_CategoryJson.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ProductModel?> {
            return arrayOfNulls(size)
        }
    }
}
