/*
 * Sealed class with no members, so its subclasses form a closed set.
 */
package my.weltanor.onecent.utils.entities

sealed class Response {
}
