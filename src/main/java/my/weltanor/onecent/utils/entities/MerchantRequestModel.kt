/*
 * Holds merchant details as a data class whose every field is a nullable String defaulting to
 * null, so callers can set any subset by named arguments; even rebatePercentage and officerDate
 * are kept as text.
 */
package my.weltanor.onecent.utils.entities

data class MerchantRequestModel (
    val accountNumber: String? = null,
    val address: String? = null,
    val bankName: String? = null,
    val businessHours: String? = null,
    val businessNature: String? = null,
    val consultant: String? = null,
    val email: String? = null,
    val ic: String? = null,
    val inCharge: String? = null,
    val introducer: String? = null,
    val name: String? = null,
    val officerAssigned: String? = null,
    val officerDate: String? = null,
    val officerId: String? = null,
    val officerName: String? = null,
    val owner: String? = null,
    val phone: String? = null,
    val rebatePercentage: String? = null,
    val status: String? = null
)
