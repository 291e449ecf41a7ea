/*
 * Carries a document's ID, back image URL, URI and user key, each nullable.
 */
package my.com.m1.ekyc.data.network.response

data class EkycDocumentResultData(
    val documentId: String?,
    val documentImageBackUrl: String?,
    val documentUri: String?,
    val userKey: String?,
)
