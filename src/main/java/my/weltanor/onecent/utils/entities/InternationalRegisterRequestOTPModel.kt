/*
 * Holds the fields of an international registration request and lets it pass between Android
 * components as a Parcelable. writeToParcel writes all twenty fields as strings in declaration
 * order, and CREATOR.createFromParcel reads them back by position in that same order. The two
 * sequences must stay aligned. otpCode is the only mutable field and defaults to null.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is nullable, which matches Parcel.readString returning null when a null was
 * written. otpCode is a var, so it can be assigned after the object is built.
 */
data class InternationalRegisterRequestOTPModel(
    val lastName: String?,
    val gender: String?,
    val deviceIdNumber: String?,
    val mobile: String?,
    val country: String?,
    val login: String?,
    val nationality: String?,
    val idNumber: String?,
    val dob: String?,
    val registrationType: String?,
    val firstName: String?,
    val email: String?,
    val deviceName: String?,
    val password: String?,
    val mobileRegType: String?,
    val keyinby: String?,
    val placementAt: String?,
    val introducerBy: String?,
    var otpCode: String? = null,
    val idType: String?) :
    Parcelable {

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // This write order is the parcel layout. createFromParcel reads by position, so adding or
        // reordering a field here needs the same change there, or values land in the wrong
        // properties.
        parcel.writeString(lastName)
        parcel.writeString(gender)
        parcel.writeString(deviceIdNumber)
        parcel.writeString(mobile)
        parcel.writeString(country)
        parcel.writeString(login)
        parcel.writeString(nationality)
        parcel.writeString(idNumber)
        parcel.writeString(dob)
        parcel.writeString(registrationType)
        parcel.writeString(firstName)
        parcel.writeString(email)
        parcel.writeString(deviceName)
        parcel.writeString(password)
        parcel.writeString(mobileRegType)
        parcel.writeString(keyinby)
        parcel.writeString(placementAt)
        parcel.writeString(introducerBy)
        // A null otpCode is written as a null marker, and readString returns null for it when the
        // object is rebuilt.
        parcel.writeString(otpCode)
        parcel.writeString(idType)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<InternationalRegisterRequestOTPModel> {
        override fun createFromParcel(parcel: Parcel): InternationalRegisterRequestOTPModel {
            // Arguments are positional and follow writeToParcel's order. otpCode takes the
            // nineteenth read, so its default is never used on this path.
            return InternationalRegisterRequestOTPModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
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

        /**
         * Each entry in the returned array starts as null.
         */
        override fun newArray(size: Int): Array<InternationalRegisterRequestOTPModel?> {
            return arrayOfNulls(size)
        }
    }
}
