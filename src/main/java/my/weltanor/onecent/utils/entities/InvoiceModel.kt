/*
 * Holds one invoice's amounts, dates, status, type and service fields, and lets Android pass it
 * between components as a Parcel. writeToParcel flattens the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. Each nullable nested value is
 * preceded by an int flag.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class InvoiceModel(
    val amount: String,
    val description: String,
    val id: Int,
    val invoiceDate: String,
    val channel: String?,
    val paymentDate: String?,
    val invoiceDueDate: String,
    val invoiceNumber: String,
    val invoiceStatus: String,
    val invoiceTypeTitle: String?,
    val invoiceTypeId: Int,
    val referenceDate: String?,
    val referenceNumber: String?,
    val serviceUnitName: String?,
    val serviceGroupName: String?,
    val serviceUnitDTO: ServiceUnitDTOThis?,
    val serviceUnitId: Int?
):Parcelable{
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(amount)
        dest.writeString(description)
        dest.writeInt(id)
        dest.writeString(invoiceDate)
        dest.writeString(channel)
        dest.writeString(paymentDate)
        dest.writeString(invoiceDueDate)
        dest.writeString(invoiceNumber)
        dest.writeString(invoiceStatus)
        dest.writeString(invoiceTypeTitle)
        dest.writeInt(invoiceTypeId)
        dest.writeString(referenceDate)
        dest.writeString(referenceNumber)
        dest.writeString(serviceUnitName)
        dest.writeString(serviceGroupName)
        // Writes flag 1 followed by the nested DTO's own fields, or flag 0 alone. The reader
        // checks this flag before delegating to ServiceUnitDTOThis.CREATOR.
        serviceUnitDTO?.let {
            dest.writeInt(1) // Indicate that the object is not null
            it.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0) // Indicate that the object is null
        }
        // Parcel.writeInt cannot take a null Int, so a flag comes first. For example,
        // serviceUnitId 5 writes 1 then 5, and null writes only 0.
        serviceUnitId?.let {
            dest.writeInt(1) // Indicate that the object is not null
            dest.writeInt(serviceUnitId) // Write the non-null value
        } ?: run {
            dest.writeInt(0) // Indicate that the object is null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable creator through the static field named CREATOR, which is why
     * the companion has that name.
     */
    companion object CREATOR : Parcelable.Creator<InvoiceModel> {
        override fun createFromParcel(parcel: Parcel): InvoiceModel {
            // Arguments must follow the write order exactly. Each readString()!! throws a
            // NullPointerException if the parcel held null at that position.
            return InvoiceModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) ServiceUnitDTOThis.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Gives Android an empty typed array of the requested size to fill when unparcelling
         * arrays.
         */
        override fun newArray(size: Int): Array<InvoiceModel?> {
            return arrayOfNulls(size)
        }
    }
}
