/*
 * Fixed set of plan categories with no extra data on any constant.
 */
package my.weltanor.onecent.utils.entities

enum class PlanType {
    NORMAL,
    BASIC,
    SOCIAL,
    CHAT,
    VIDEO,
}
