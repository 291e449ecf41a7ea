/*
 * Describes a registration plan; every field is nullable but defaults to false, null or zero.
 */
package my.weltanor.onecent.utils.entities

data class RegisterPlanModel(
    val showConfirm: Boolean? = false,
    val code: String? = null,
    val cost: Double? = 0.0,
    val description: String? = null
)
