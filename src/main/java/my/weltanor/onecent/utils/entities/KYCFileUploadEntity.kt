/*
 * Holds an ID type and secret for a KYC upload, both defaulting to empty.
 */
package my.weltanor.onecent.utils.entities

data class KYCFileUploadEntity(
    val idType: String = "",
    val secret: String = ""
)
