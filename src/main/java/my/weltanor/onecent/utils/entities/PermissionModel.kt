/*
 * Immutable record pairing a permission's display text and manifest name with its icon and granted
 * state.
 */
package my.weltanor.onecent.utils.entities

data class PermissionModel (
    val title: String,
    val description: String,
    val manifestName: String,
    val icon:Int,
    val granted:Boolean
)
