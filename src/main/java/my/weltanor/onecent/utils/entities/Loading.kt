/*
 * Response subtype whose only content is a message string that may be null.
 */
package my.weltanor.onecent.utils.entities

data class Loading(val msg: String?) : Response()
