/*
 * Carries a parsed reply: its operation name, an error code and message, and the OutData session
 * rows.
 */
package my.weltanor.onecent.ui.mi_pay.WebView

data class EmoneiResponseDataModel(
    val OpName: String,
    val ErrCode: Int,
    val ErrMsg: String,
    val OutData: List<EmoneiOutdataResponseDataModel>
)
