/*
 * Error subtype of Response whose code and message both default to null.
 */
package my.weltanor.onecent.utils.entities

data class ErrorIn(
    val code: Int? = null,
    val message: String? = null
) : Response()
