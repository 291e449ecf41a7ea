/*
 * Holds one user's identity claims, with every field required and non-null.
 */
package my.weltanor.onecent.utils.entities

data class UserKeyCloakModel(
    val sub: String,
    val email_verified: Boolean,
    val name: String,
    val preferred_username: String,
    val given_name: String,
    val family_name: String,
    val email: String
)
