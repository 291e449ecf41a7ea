/*
 * Fixes a closed set of three SIM-change type constants with no data.
 */
package my.weltanor.onecent.utils.entities

enum class ChangeSimTypes {
    LOST,
    EXPIRED,
    CHANGE
}
