/*
 * Wraps an untyped, nullable payload as a Response subtype; equality compares the data.
 */
package my.weltanor.onecent.utils.entities

data class Success(val data: Any?): Response()
