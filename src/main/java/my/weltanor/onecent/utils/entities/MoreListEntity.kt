/*
 * Pairs a row's title and Int icon with its MoreFunType.
 */
package my.weltanor.onecent.utils.entities

data class MoreListEntity(val title: String, val icon: Int, val type: MoreFunType)
