/*
 * Holds a user's profile fields, all non-null, with email_verified kept as a Boolean.
 */
package my.weltanor.onecent.utils.base

data class UserProfileKeyCloakResModel(
    val email: String,
    val email_verified: Boolean,
    val family_name: String,
    val given_name: String,
    val name: String,
    val preferred_username: String,
    val sub: String
)
