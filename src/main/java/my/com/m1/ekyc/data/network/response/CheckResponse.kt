/*
 * Result of a verification check, holding report IDs and per-check outcomes. Every field is
 * nullable and defaults to null, and the fields typed Any can hold a value of any type.
 */
package my.com.m1.ekyc.data.network.response

data class CheckResponse(
        var applicantId : String? = null,
        var checkId: Any? = null,
        var checkResult: Any? = null,
        var checkStatus: Any? = null,
        var damagedModified: String? = null,
        var documentId: Any? = null,
        var documentReportId: String? = null,
        var errorMessage: Any? = null,
        var errorType: Any? = null,
        var faceResult: String? = null,
        var facialReportId: String? = null,
        var grayScaleResult: String? = null,
        var noScreenResult: String? = null,
        var reportStatus: Any? = null
)
