/*
 * Pairs a required icon value with an optional title and IconTitleType.
 */
package my.weltanor.onecent.utils.entities

data class IconTitleModel(
    val title: String? = null,
    val icon: Int,
    val type: IconTitleType? = null
)
