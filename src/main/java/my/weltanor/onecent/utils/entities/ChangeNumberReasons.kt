/*
 * Fixes a closed set of three reason constants that carry no data.
 */
package my.weltanor.onecent.utils.entities

enum class ChangeNumberReasons {
    LOST,
    EXPIRED,
    CHANGE_NUMBER
}
