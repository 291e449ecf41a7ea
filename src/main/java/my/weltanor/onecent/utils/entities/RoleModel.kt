/*
 * Read-only role record pairing a Long id with its name and type strings.
 */
package my.weltanor.onecent.utils.entities

data class RoleModel(
    val id: Long,
    val roleName: String,
    val roleType: String
)
