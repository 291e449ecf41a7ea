/*
 * Three non-null strings: first name, last name and mobile number.
 */
package my.weltanor.onecent.utils.entities

data class WalletDetailModel(
        val firstName: String,
        val lastName: String,
        val mobile: String,
)
