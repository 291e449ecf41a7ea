/*
 * Gathers what the MiPay web pages need. The base URL comes from stored settings, and form bodies
 * are built with UTF-8 URL-encoded values. The top-up body is taken from the session held in
 * MiPayDataProvider, and the WebView settings let those pages run scripts and keep cookies.
 */
package my.weltanor.onecent.ui.mi_pay

import android.webkit.CookieManager
import android.webkit.WebView
import java.net.URLEncoder
import my.weltanor.onecent.utils.base.Gen

object MiPayHelper {
    private const val DEFAULT_URL = "https://gateway-uat.example:65102/"

    /** Base of the MiPay web pages: the stored setting MIPAY_URL, or the default host. */
    val ONCENT_MIPAY_URL: String
        get() = Gen.getData("MIPAY_URL", DEFAULT_URL) ?: DEFAULT_URL

    /**
     * Keys are joined without encoding, and a null value is sent as an empty one, e.g. WalletID=
     * with no wallet.
     */
    private fun encode(post: Map<String, String?>) =
        post.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value ?: "", "UTF-8")}" }

    val urlForTopUp: String
        get() = encode(mapOf("UserName" to MiPayDataProvider.miPayUsername, "SessionID" to MiPayDataProvider.miPaySessionId,
            "WalletID" to MiPayDataProvider.miPayWalletID))

    /** The form body posted to a MiPay page. */
    fun getURL(post: Map<String, String>): ByteArray = encode(post).toByteArray()

    fun setWebViewSettings(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }
}
