/*
 * Carries the result of a mini-merchant payment as ten nullable strings and makes it Parcelable so
 * Android can pass it between components. writeToParcel writes all ten fields in declaration
 * order, and the CREATOR companion rebuilds an instance by reading them back in that same order.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class MiniMerchantPayResponseModel(
    val qrStr: String? = null,
    val amount: String? = null,
    val deviceId: String? = null,
    val trackingNumber: String? = null,
    val merchantId: String? = null,
    val merchantName: String? = null,
    val productId: String? = null,
    val referralId: String? = null,
    val username: String? = null,
    val datetime: String? = null
) : Parcelable {

    /**
     * Each writeString must keep the same position as its readString in createFromParcel, because
     * Parcel data carries no field names: swapping two lines here would silently swap the two
     * values on the reading side.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(qrStr)
        out.writeString(amount)
        out.writeString(deviceId)
        out.writeString(trackingNumber)
        out.writeString(merchantId)
        out.writeString(merchantName)
        out.writeString(productId)
        out.writeString(referralId)
        out.writeString(username)
        out.writeString(datetime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android finds a Parcelable's creator through that static field.
     */
    companion object CREATOR : Parcelable.Creator<MiniMerchantPayResponseModel> {
        override fun createFromParcel(parcel: Parcel): MiniMerchantPayResponseModel {
            return MiniMerchantPayResponseModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MiniMerchantPayResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
