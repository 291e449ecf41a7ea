/*
 * Holds one KYC record's media name, content type, secret, owning user and creation date.
 */
package my.weltanor.onecent.utils.entities

data class KYCResponseModel(
    val createdDate: String,
    val id: Int,
    val idType: String,
    val mediaDataContentType: String,
    val mediaName: String,
    val secret: String,
    val userId: String
)
