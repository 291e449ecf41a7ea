/*
 * Request body for text extraction, in which every field is optional and defaults to null.
 */
package my.com.m1.ekyc.data.network.request

data class EkycExtractionRequestData(
        val documentType: String? = null,
        val userData: String? = null,
        val userKey: String? = null
)
