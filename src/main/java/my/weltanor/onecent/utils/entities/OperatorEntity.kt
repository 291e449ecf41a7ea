/*
 * Operator data where only name and id have defaults, and img alone is nullable.
 */
package my.weltanor.onecent.utils.entities

data class OperatorEntity(
    val name: String = "",
    val id: String="",
    val img: Int?,
    val bgColor: Int,
    val productCode: String,
    val plans: List<String>
)
