/*
 * Two region choices, INTERNATIONAL and MALAYSIA, declared in that order.
 */
package my.weltanor.onecent.utils.base

enum class RegionType {
    INTERNATIONAL, MALAYSIA
}
