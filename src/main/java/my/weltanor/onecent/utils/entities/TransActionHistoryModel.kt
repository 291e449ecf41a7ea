/*
 * Describes one transaction and lets it travel through an Android Parcel. writeToParcel writes
 * every field in declaration order, and CREATOR.createFromParcel reads them back in that same
 * order, so the two must always change together. The date is a Long and walletArticleId an Int,
 * while all other fields are strings.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class TransActionHistoryModel(
    val description: String,
    val notes: String?,
    val transactionAmount: String,
    val transactionDate: Long,
    val transactionId: String,
    val transactionType: String,
    val trackingNumber: String?,
    val originName:String?,
    val originWalletName:String?,
    val destinationName:String?,
    val destinationUser:String?,
    val sourceUser:String?,
    val destinationWalletName:String?,
    val walletArticleId:Int,
    val cashback: String?
) : Parcelable {

    /**
     * A Parcel stores no field names, so the order of these writes is the format itself, and any
     * write reordered or added without the same change in createFromParcel shifts every later
     * read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(notes)
        parcel.writeString(transactionAmount)
        parcel.writeLong(transactionDate)
        parcel.writeString(transactionId)
        parcel.writeString(transactionType)
        parcel.writeString(trackingNumber)
        parcel.writeString(originName)
        parcel.writeString(originWalletName)
        parcel.writeString(destinationName)
        parcel.writeString(destinationUser)
        parcel.writeString(sourceUser)
        parcel.writeString(destinationWalletName)
        parcel.writeInt(walletArticleId)
        parcel.writeString(cashback)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransActionHistoryModel> {
        override fun createFromParcel(parcel: Parcel): TransActionHistoryModel {
            // The !! reads match description, transactionAmount, transactionId and
            // transactionType, which writeToParcel never writes as null because their types are
            // non-null.
            return TransActionHistoryModel(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Returns an all-null array for the platform to fill when it reads arrays of this type.
         */
        override fun newArray(size: Int): Array<TransActionHistoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
