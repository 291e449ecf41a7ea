/*
 * Holds a basket's status, merchant and products as a Parcelable. writeToParcel writes the fields
 * in a fixed order, and the secondary constructor reads them back in that same order, so both must
 * change together. CREATOR passes parcel reading to that constructor.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable
import my.weltanor.onecent.utils.bazar.BazaarMerchantEntity
import my.weltanor.onecent.utils.bazar.BazaarProductEntity

data class BasketModel(
    val status: String? = null,
    val merchant: BazaarMerchantEntity? = null,
    val products: List<BazaarProductEntity>? = null
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag; the list also carries its size
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else BazaarMerchantEntity.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { BazaarProductEntity.CREATOR.createFromParcel(parcel) }
    ) { }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        if (merchant == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The merchant is written inline rather than as a nested Parcelable, so reading must
            // call its CREATOR directly.
            merchant.writeToParcel(parcel, flags)
        }
        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size follows the flag; for example, two products write 1, then 2, then each
            // product.
            parcel.writeInt(products.size)
            for (product in products) {
                product.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BasketModel> {
        override fun createFromParcel(parcel: Parcel): BasketModel {
            return BasketModel(parcel)
        }

        override fun newArray(size: Int): Array<BasketModel?> {
            return arrayOfNulls(size)
        }
    }
}
