/*
 * Hosts a top-up page in a WebView and closes once the page reports the cash-in status.
 * WebViewClientImpl gets this activity as its callback before the URL loads, so the strings it
 * reports reach onWebViewComplete.
 */
package my.weltanor.onecent.ui.mi_pay.topup

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.mi_pay.MiPayHelper
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewCallback
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewClientImpl
import my.weltanor.onecent.utils.setStatusBarColor

class MiPayMasterCardTopUpActivity : AppCompatActivity(), WebViewCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.black)
        setContentView(R.layout.activity_mi_pay_topup)

        findViewById<WebView>(R.id.webView).webViewClient = WebViewClientImpl(this, this)
        MiPayHelper.setWebViewSettings(findViewById(R.id.webView))

        findViewById<WebView>(R.id.webView).loadUrl("${MiPayHelper.ONCENT_MIPAY_URL}onlineBanking/CashinWithWallet.aspx?${MiPayHelper.urlForTopUp}")
    }

    override fun onWebViewComplete(data: String?) {
        // Null data compares false, so only a string that contains the status path with bal=
        // closes the screen.
        if (data?.contains("OnlineBanking/CashInStatus.aspx?bal=") == true) {
            finish()
        }
    }
}
