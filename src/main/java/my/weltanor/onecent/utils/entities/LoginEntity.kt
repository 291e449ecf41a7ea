/*
 * Immutable value grouping a username, a password and a source string.
 */
package my.weltanor.onecent.utils.entities

data class LoginEntity(
    val username: String,
    val password: String,
    val source: String
)
