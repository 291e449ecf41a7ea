/*
 * Enumerates the four states a user record can be in.
 */
package my.weltanor.onecent.utils.entities

enum class UserStateType{
    PENDING_FOR_APPROVE,
    APPROVED,
    INCOMPLETE,
    REJECTED

}
