/*
 * Carries a product record with optional sub-products, currency codes, a domestic flag and a
 * service fee, flattened by hand into an Android Parcel. The writer and the private Parcel
 * constructor must handle the fields in the same order. Each nullable non-string field is written
 * as a presence int (0 for null, 1 otherwise) followed by its value, so null survives the round
 * trip. Sub-products are written and read inline through NVasSubProductModel's own writeToParcel
 * and CREATOR.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class NVasProductModel (
    val prodCode: String,
    val prodCodeAlt: String,
    val prodDesc: String,
    val prodDescLong: String,
    val url: String,
    var category: String?,
    val products: List<NVasSubProductModel>?,
    var domestic: Boolean? = true,
    var mercCurrencyCode: String? = null,
    var prodCurrencyCode: String? = null,
    var onecentServiceFee: Double? = 0.0
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. The first five strings use !!, so a null
     * there throws NullPointerException. For products, a presence of 1 and a count of 2 reads two
     * sub-products in turn.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else ArrayList<NVasSubProductModel>().apply { repeat(parcel.readInt()) { add(NVasSubProductModel.CREATOR.createFromParcel(parcel)) } } },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prodCode)
        parcel.writeString(prodCodeAlt)
        parcel.writeString(prodDesc)
        parcel.writeString(prodDescLong)
        parcel.writeString(url)
        parcel.writeString(category)
        // A null list writes only a 0. An empty list writes 1 then 0 and reads back as an empty
        // list rather than null.
        products.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { product -> product.writeToParcel(parcel, flags) }
            }
        }

        // true writes 1,1, false writes 1,0, and null writes a single 0.
        domestic.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        parcel.writeString(mercCurrencyCode)
        parcel.writeString(prodCurrencyCode)
        // A null fee writes only the presence 0, so the reader skips readDouble.
        onecentServiceFee.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable lookup expects a static field named CREATOR, which this named companion provides.
     */
    companion object CREATOR : Parcelable.Creator<NVasProductModel> {
        override fun createFromParcel(parcel: Parcel): NVasProductModel {
            return NVasProductModel(parcel)
        }

        override fun newArray(size: Int): Array<NVasProductModel?> {
            return arrayOfNulls(size)
        }
    }
}
