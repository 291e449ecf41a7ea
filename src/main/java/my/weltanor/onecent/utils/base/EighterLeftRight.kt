/*
 * Two-value enum naming a left or right side.
 */
package my.weltanor.onecent.utils.base

enum class EighterLeftRight {
    LEFT, RIGHT
}
