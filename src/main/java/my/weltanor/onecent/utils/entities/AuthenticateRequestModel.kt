/*
 * Carries a username and password pair; either may be null.
 */
package my.weltanor.onecent.utils.entities

data class AuthenticateRequestModel(
    val username: String?,
    val password : String?
    )
