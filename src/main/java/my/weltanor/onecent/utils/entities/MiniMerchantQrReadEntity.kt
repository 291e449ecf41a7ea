/*
 * Holds merchant and product data read for a mini-merchant payment and makes it Parcelable so it
 * can travel between components. The six strings are written and read back by position, in
 * declaration order.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class MiniMerchantQrReadEntity(
    val merchantID: String? = null,
    val merchantName: String? = null,
    var priceAmount: String? = null,
    var productId: String? = null,
    var referralID: String? = null,
    var encryptedString: String? = null
) : Parcelable {

    /**
     * This order must match the constructor order used by createFromParcel. A null field is
     * written as a null string and reads back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(merchantID)
        out.writeString(merchantName)
        out.writeString(priceAmount)
        out.writeString(productId)
        out.writeString(referralID)
        out.writeString(encryptedString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MiniMerchantQrReadEntity> {
        override fun createFromParcel(parcel: Parcel): MiniMerchantQrReadEntity {
            return MiniMerchantQrReadEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MiniMerchantQrReadEntity?> {
            return arrayOfNulls(size)
        }
    }
}
