/*
 * Immutable record holding a user's first and last name, registration type, numeric id and wallet
 * name.
 */
package my.weltanor.onecent.utils.entities

data class LatestUserEntity(
    val firstName: String,
    val lastName: String,
    val registrationType: String,
    val userId: Int,
    val walletName: String,
)
