/*
 * Carries a verify-user result as a Parcelable. Its four fields are written and read back in the
 * same order.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * UserName defaults to an empty string and is the only mutable field.
 */
data class MiPayVerifyUserResponseModel(
    val AuthQnAQ1: String?,
    val OtpCode: String?,
    val UserCIF: Int?,
    var UserName: String? = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        parcel.readString()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(AuthQnAQ1)
        parcel.writeString(OtpCode)
        // For example, a UserCIF of 42 is written as 1 then 42, while null is written as a single
        // 0.
        if(UserCIF == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(UserCIF)
        }
        parcel.writeString(UserName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MiPayVerifyUserResponseModel> {
        override fun createFromParcel(parcel: Parcel): MiPayVerifyUserResponseModel {
            return MiPayVerifyUserResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<MiPayVerifyUserResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
