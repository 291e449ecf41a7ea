/*
 * Carries a user name, device info and check digit, all as non-null strings.
 */
package my.weltanor.onecent.utils.entities

data class MiPayVerifyUserRequestModel (
    val UserName: String,
    val DeviceInfo: String,
    val CheckDigit: String
)
