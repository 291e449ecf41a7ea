/*
 * Pairs a code with a device ID number; both are non-null.
 */
package my.weltanor.onecent.utils.entities

data class WalletOTPEntity(
        val code: String,
        val deviceIdNumber: String
)
