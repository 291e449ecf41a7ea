/*
 * Holds a user's profile, wallet, status and registration details. Every field is nullable and
 * defaults to null, so an instance can be built from partial data.
 */
package my.weltanor.onecent.utils.entities

/**
 * Only four fields are var and can change after construction. Because data-class equals and
 * hashCode read them, such a change also alters equality.
 */
data class UserInfoState(
    val avatar: String? = null,
    val address: String? = null,
    val account_balance: String? = null,
    val wallet_name: String? = null,
    val username: String? = null,
    val name: String? = null,
    val mobile: String? = null,
    val given_name: String? = null,
    val family_name: String? = null,
    val placement: String? = null,
    val introducer: String? = null,
    var registration_type: String? = null,
    val registration_fee: Double? = null,
    val email: String? = null,
    val pin_status: String? = null,
    var user_state: String? = null,
    var ekyc_status: String? = null,
    var simRegStatus: String? = null,
    val current_device_status: String? = null,
    val entitlementExpires: String? = null,
    val registrationPlans: List<RegisterPlanModel>? = null,
)
