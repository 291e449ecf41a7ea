/*
 * Describes a pass entry by type, integer icon and title; usage defaults to null and showActivate
 * to false.
 */
package my.weltanor.onecent.utils.entities

data class UnlimitedPassModel(
    val type: DataType,
    val icon: Int,
    val title: String,
    val usage: String? = null,
    val showActivate: Boolean? = false
)
