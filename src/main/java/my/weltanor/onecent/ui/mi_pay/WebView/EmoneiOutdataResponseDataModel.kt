/*
 * Holds one OutData row from a parsed reply: a session ID and user name.
 */
package my.weltanor.onecent.ui.mi_pay.WebView

data class EmoneiOutdataResponseDataModel(
    val SessionID: String,
    val UserName: String
)
