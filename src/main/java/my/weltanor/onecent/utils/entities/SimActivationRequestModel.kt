/*
 * The details gathered to activate a SIM, parcelable so they can travel in intents or bundles.
 * Only the SIM mobile, serial and number can be changed after creation, and the number starts as
 * null.
 */
package my.weltanor.onecent.utils.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SimActivationRequestModel(
    var simMobile: String?,
    var simSerial: String?,
    val fullname: String?,
    val icnumber: String?,
    val address: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val dob: String?,
    val email: String?,
    val firstname: String?,
    val lastname: String?,
    val gender: String?,
    val idnumber: String?,
    val idtype: String?,
    val nationality: String?,
    val postcode: String?,
    var simNumber: String? = null
) : Parcelable
