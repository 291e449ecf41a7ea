/*
 * Holds an access token and a refresh token, both null unless given.
 */
package my.weltanor.onecent.utils.entities

data class TokenModel(
    val accessToken: String? = null,
    val refreshToken: String? = null
)
