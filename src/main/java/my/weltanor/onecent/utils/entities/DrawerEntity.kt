/*
 * Pairs a drawer title and integer badge with its DrawerItemType.
 */
package my.weltanor.onecent.utils.entities

data class DrawerEntity(
    val title: String,
    val badge: Int,
    val type: DrawerItemType,
)
