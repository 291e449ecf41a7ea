/*
 * Wraps one nullable token string under the name id_token.
 */
package my.weltanor.onecent.utils.entities

data class AuthenticateTokenModel(
    val id_token : String?
    )
