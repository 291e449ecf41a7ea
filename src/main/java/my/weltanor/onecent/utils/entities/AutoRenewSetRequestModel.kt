/*
 * Pairs a nullable status string with a nullable plan string.
 */
package my.weltanor.onecent.utils.entities

data class AutoRenewSetRequestModel(
    val status: String?,
    val plan: String?

)
