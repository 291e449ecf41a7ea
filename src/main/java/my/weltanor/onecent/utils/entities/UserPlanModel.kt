/*
 * Carries one user's plan: balances and quotas per category, expiry, name, two flags and an
 * optional PlanModel detail. It is Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, so
 * adding or reordering a field means changing both. Booleans are stored as 1/0 ints.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcel
import android.os.Parcelable

data class UserPlanModel(
    val addOnDataBalance: Double,
    val addOnDataQuota: Double,
    val chatBalance: Double,
    val chatQuota: Double,
    val dataBalance: Double,
    val dataQuota: Double,
    val expiry: String,
    val isBasicInternet: Boolean,
    val isPending: Boolean,
    val musicBalance: Double,
    val musicQuota: Double,
    val name: String,
    val socialBalance: Double,
    val socialQuota: Double,
    val videoBalance: Double,
    val videoQuota: Double,
    val detail: PlanModel? = null
): Parcelable {
    /**
     * Each read takes the next value from the parcel, so it relies on writeToParcel's order. The
     * !! on both strings holds because expiry and name are non-null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        // detail is preceded by a presence flag (0 = absent)
        if (parcel.readInt() == 0) null else PlanModel.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(addOnDataBalance)
        parcel.writeDouble(addOnDataQuota)
        parcel.writeDouble(chatBalance)
        parcel.writeDouble(chatQuota)
        parcel.writeDouble(dataBalance)
        parcel.writeDouble(dataQuota)
        parcel.writeString(expiry)
        parcel.writeInt(if (isBasicInternet) 1 else 0)
        parcel.writeInt(if (isPending) 1 else 0)
        parcel.writeDouble(musicBalance)
        parcel.writeDouble(musicQuota)
        parcel.writeString(name)
        parcel.writeDouble(socialBalance)
        parcel.writeDouble(socialQuota)
        parcel.writeDouble(videoBalance)
        parcel.writeDouble(videoQuota)
        // The flag and PlanModel's own fields are written inline, so a nested object does not need
        // a separate Creator lookup.
        if (detail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            detail.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserPlanModel> {

        override fun createFromParcel(parcel: Parcel): UserPlanModel {
            return UserPlanModel(parcel)
        }

        /**
         * Parcel uses this for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<UserPlanModel?> {
            return arrayOfNulls(size)
        }
    }
}
