/*
 * Describes a vehicle by description, plate and colour, all nullable strings.
 */
package my.weltanor.onecent.utils.entities

data class VehicleModel(
        val description: String?,
        val plate: String?,
        val color: String?,
)
