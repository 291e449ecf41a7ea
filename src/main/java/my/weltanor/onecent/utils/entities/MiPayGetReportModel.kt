/*
 * Report request. When ReportType is omitted it defaults to LAST10TXN, but an explicit null stays
 * null.
 */
package my.weltanor.onecent.utils.entities

data class MiPayGetReportModel(
        val UserName: String,
        val DeviceInfo: String,
        val SessionID: String,
        val CheckDigit: String,
        val ReportType: String? = "LAST10TXN",
        val StartDate: String,
        val EndDate: String
)
