/*
 * Carries an optional amount, sub code and tax as a Parcelable value.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VasProductSubModel (
        val amount : Double?,
        val subCode : String?,
        val tax : Double? = null
): Parcelable
