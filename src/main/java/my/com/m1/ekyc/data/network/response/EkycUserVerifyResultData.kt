/*
 * Holds one verification result, with the score and date kept as unparsed text.
 */
package my.com.m1.ekyc.data.network.response

/**
 * Every property defaults to null, so callers must null-check each one.
 */
data class EkycUserVerifyResultData(
    val id: String? = null,
    val result: String?= null,
    val manualResult: String?= null,
    val reason: String?= null,
    val confidenceProbability: String?=null,
    val createDate: String?=null,
    val detail: String?=null,
    val userInfoId: String?=null,
    val firstName: String?=null,
    val lastName: String?=null,
    val idNumber: String?=null,
    val fullName: String?=null
)
