/*
 * Gives two logout causes, MANUALLY or TOKEN_EXPIRED, and no others.
 */
package my.weltanor.onecent.utils.entities

enum class LOGOUT_REASON{
    MANUALLY,
    TOKEN_EXPIRED
}
