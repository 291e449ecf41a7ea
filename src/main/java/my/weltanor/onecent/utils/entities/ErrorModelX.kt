/*
 * Error body with message, timestamp, status and error, all nullable, none defaulted.
 */
package my.weltanor.onecent.utils.entities

data class ErrorModelX(
    val message: String?,
    val timestamp: Long?,
    val status: Int?,
    val error: String?
)
