/*
 * Holds one advertisement's fields; all are fixed at construction except imageURL, which starts
 * null and can be reassigned.
 */
package my.weltanor.onecent.utils.entities

data class AdsModel(
    val androidLink: String,
    val contentContentType: String,
    val deepLink: String,
    val expireDate: String,
    val id: Int,
    val iosLink: String,
    val startDate: String,
    val status: Boolean,
    val subtitle: String,
    val title: String,
    var imageURL: String?=null,
    val type: String,
    val weight: Int
)
