/*
 * Carries three nullable image URLs and a nullable user key.
 */
package my.com.m1.ekyc.data.network.response

data class EkycLivnessResultData(
    val imageUrl1: String?,
    val imageUrl2: String?,
    val imageUrl3: String?,
    val userKey: String?,
)
