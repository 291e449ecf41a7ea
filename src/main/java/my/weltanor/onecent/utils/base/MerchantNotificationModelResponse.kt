/*
 * Wraps a list of merchant notifications so the whole list can be parcelled. The list is written
 * as a count followed by each element's fields inline. CREATOR reads that count and rebuilds the
 * same number of elements in order.
 */
package my.weltanor.onecent.utils.base

import android.os.Parcel
import android.os.Parcelable

data class MerchantNotificationModelResponse(
    val data: List<MerchantNotificationModel>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        // Elements carry no type or null marker, so reading must call the element CREATOR
        // directly.
        data.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MerchantNotificationModelResponse> = object : Parcelable.Creator<MerchantNotificationModelResponse> {
            override fun createFromParcel(parcel: Parcel): MerchantNotificationModelResponse {
                val size = parcel.readInt()
                val list = ArrayList<MerchantNotificationModel>(size)
                for (i in 0 until size) {
                    list.add(MerchantNotificationModel.CREATOR.createFromParcel(parcel))
                }
                return MerchantNotificationModelResponse(list)
            }

            override fun newArray(size: Int): Array<MerchantNotificationModelResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
