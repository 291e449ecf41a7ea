/*
 * Groups one number's account status, balances, plans and auto-renew flags into a data class.
 */
package my.weltanor.onecent.utils.entities

/**
 * Only the first two properties default to null, so the others must be passed, and msisdn and
 * plans can never be null.
 */
data class UserDetailsModel(
    var accountStatus: String? = null,
    val graceExpiry: String? = null,
    var creditBalance: String?, var voiceBalance: String?, var creditExpiry: String?,
    val msisdn: String,
    val plans: List<UserPlanModel>,
    val ttBigPoint: String?,

    var planHasAutoRenew: Boolean?,
    var autoRenewActivated: Boolean?,
    var planReserved: String?
)
