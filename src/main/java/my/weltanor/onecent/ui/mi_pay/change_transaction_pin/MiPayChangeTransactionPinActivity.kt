/*
 * Runs the PIN reset page in a WebView and reads the outcome from a cookie. onCreate registers a
 * WebViewClientImpl that reports back to this activity, applies the shared settings and then POSTs
 * an OpName of txn_reset_pin to the WebxResetPin path. When the client calls onWebViewComplete,
 * the cookies for the given string hold a URL-encoded JSON result, which is parsed into an
 * EmoneiResponseDataModel.
 */
package my.weltanor.onecent.ui.mi_pay.change_transaction_pin

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import com.google.gson.Gson
import java.net.URLDecoder
import my.weltanor.onecent.R
import my.weltanor.onecent.R.id as ViewIds
import my.weltanor.onecent.ui.mi_pay.MiPayHelper
import my.weltanor.onecent.ui.mi_pay.WebView.EmoneiResponseDataModel
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewCallback
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewClientImpl
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.setStatusBarColor
import my.weltanor.onecent.utils.toast

class MiPayChangeTransactionPinActivity : BaseActivity(), WebViewCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this, R.color.black)
        setContentView(R.layout.activity_mi_pay_change_pin)
        // Passing this activity as the WebViewCallback routes page completion back to
        // onWebViewComplete.
        findViewById<WebView>(ViewIds.webView).webViewClient = WebViewClientImpl(this, this)
        MiPayHelper.setWebViewSettings(findViewById<WebView>(ViewIds.webView))

        findViewById<WebView>(ViewIds.webView).postUrl(
            MiPayHelper.ONCENT_MIPAY_URL + "WebxResetPin",
            MiPayHelper.getURL(mapOf(
                "OpName" to "txn_reset_pin"
            ))
        )
    }
    override fun onWebViewComplete(data: String) {
        // The data string is used as the URL whose cookies are read. getCookie returns null when
        // there are none, and the safe calls below carry that null through so nothing happens.
        val cookies = CookieManager.getInstance().getCookie(data)
        // For a cookie string such as "a=1; result=abc", the chain picks the first segment
        // containing "result", splits it on "=" and keeps index 1, giving "abc". A value that
        // itself contains "=" is cut at that character.
        val result = cookies?.split(";")?.firstOrNull { it.contains("result") }?.split("=")?.toTypedArray()?.get(1)?.trim()?.trimIndent()
        result?.let { jsonString ->
            val decoded = URLDecoder.decode(jsonString, "UTF-8")

            // Percent-escapes are decoded before parsing. Any parse failure ends in the catch, so
            // the screen stays open with no message.
            try {
                val responseData = Gson().fromJson(decoded, EmoneiResponseDataModel::class.java)
                log(responseData.toString(), "mipay_")
                // Only an ErrCode of 0 counts as success, which toasts and closes the screen. Any
                // other code shows the reply's ErrMsg and leaves the page open.
                if (responseData.ErrCode != 0) {
                    showError(responseData.ErrMsg)
                } else {
                    toast("Pin has been changed")
                    finish()
                }
            } catch (ex: Exception) {
                // An unparsable result cookie is ignored
            }
        }
    }

}
