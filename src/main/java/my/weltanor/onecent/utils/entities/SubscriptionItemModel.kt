/*
 * A plain value holder for a title, an image URL and an id, all nullable.
 */
package my.weltanor.onecent.utils.entities

data class SubscriptionItemModel(
    val title: String?,
    val imgURL: String?,
    val id: String?
)
