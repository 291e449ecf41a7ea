/*
 * Wraps report entries; ReportData defaults to an empty list but may still be null.
 */
package my.weltanor.onecent.utils.entities

data class MiPayReportsAllModel(
    val ReportData: List<MiPayReportResponseModel>? = emptyList()
)
