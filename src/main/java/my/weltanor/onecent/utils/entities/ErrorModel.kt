/*
 * Holds an error string and its description; either may be null.
 */
package my.weltanor.onecent.utils.entities

data class ErrorModel(
    val error_description: String?,
    val error: String?,
)
