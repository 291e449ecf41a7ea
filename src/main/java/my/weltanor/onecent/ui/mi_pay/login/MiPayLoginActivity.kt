/*
 * Shows the Mi Pay login page in a WebView and turns a finished login into a stored session. The
 * page is loaded with a POST request, and the WebView client reports back through
 * onWebViewComplete. That callback reads the cookies for the reported URL, takes the result
 * cookie, URL-decodes it and parses it as JSON. It then stores the username and session id in
 * MiPayDataProvider for later Mi Pay requests and moves on to the dashboard.
 */
package my.weltanor.onecent.ui.mi_pay.login

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import java.net.URLDecoder
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.mi_pay.MiPayDataProvider
import my.weltanor.onecent.ui.mi_pay.MiPayHelper
import my.weltanor.onecent.ui.mi_pay.WebView.EmoneiOutdataResponseDataModel
import my.weltanor.onecent.ui.mi_pay.WebView.EmoneiResponseDataModel
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewCallback
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewClientImpl
import my.weltanor.onecent.ui.mi_pay.dashboard.MiPayDashboardActivity
import my.weltanor.onecent.ui.mi_pay.reset_password.MiPayResetPasswordVerifyUserActivity
import my.weltanor.onecent.utils.GsonUtils
import my.weltanor.onecent.utils.setStatusBarColor
import my.weltanor.onecent.utils.start

class MiPayLoginActivity : AppCompatActivity(), WebViewCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.black)
        setContentView(R.layout.activity_mi_pay_login)
        // The activity is passed to the client twice; as the WebViewCallback it receives
        // onWebViewComplete.
        findViewById<WebView>(R.id.webView)
            .setWebViewClient(
                WebViewClientImpl(
                    this,
                    this
                )
            )

        // Settings are applied before postUrl, so the first load already uses them.
        MiPayHelper.setWebViewSettings(findViewById(R.id.webView))

        findViewById<WebView>(R.id.webView).postUrl(
            MiPayHelper.ONCENT_MIPAY_URL + "WebxLogin", MiPayHelper.getURL(
                mapOf("OpName" to "useracct_login")
            )
        )

        findViewById<LinearLayout>(R.id.resetPassword).setOnClickListener {
            start(MiPayResetPasswordVerifyUserActivity::class.java)
        }
    }

    override fun onWebViewComplete(data: String?) {
        // `data` is used as the URL whose cookies are read; if there are no cookies, nothing
        // happens.
        val cookie = CookieManager.getInstance().getCookie(data) ?: return
        var result: String? = null

        // The login result is delivered as the value of the "result" cookie
        for (idx in cookie.split(";")) {
            // Each segment is checked for "result" anywhere in its text, and the first match is
            // used.
            if (!idx.contains("result")) {
                continue
            }

            // Index 1 is the text between the first and second "=", for example "abc" from "
            // result=abc".
            val key: String = idx.split("=").toTypedArray().get(1)
            result = key
            break
        }

        result = result?.trim()?.trimIndent()
        if (result != null) {
            // This undoes the percent-encoding in the cookie value to get the JSON text.
            val decodedBase64 = URLDecoder.decode(result, "UTF-8")
            try {
                val data: EmoneiResponseDataModel =
                    GsonUtils.fromJson<EmoneiResponseDataModel>(decodedBase64)
                // Only the first OutData entry is used; a null or empty list, or a different type,
                // throws, and the catch below keeps the user on the login page.
                val res = data.OutData?.get(0) as EmoneiOutdataResponseDataModel
                MiPayDataProvider.miPayUsername = res.UserName
                MiPayDataProvider.miPaySessionId = res.SessionID

                start(MiPayDashboardActivity::class.java)
                // finish() removes the login page from the back stack.
                finish()
            } catch (_: Exception) {
            }
        }
    }
}
