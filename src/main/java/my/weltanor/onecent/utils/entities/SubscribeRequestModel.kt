/*
 * Carries a user name, subscriber role and service unit, each nullable.
 */
package my.weltanor.onecent.utils.entities

data class SubscribeRequestModel (
    val userName:String?,
    val subscriberRoleId: Long?,
    val serviceUnitId: Long?,
)
