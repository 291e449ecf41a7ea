/*
 * Loads the new-password step of the password reset inside a WebView, sending a form POST built
 * from the user name and auth flag carried in the starting intent. WebViewClientImpl is given this
 * activity as its WebViewCallback, so onWebViewComplete is where control returns once the page
 * reports back. That callback reads a cookie holding the result, URL-decodes it and shows either a
 * success dialog that restarts at login or an error message.
 */
package my.weltanor.onecent.ui.mi_pay.reset_password

import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import cn.pedant.SweetAlert.SweetAlertDialog
import java.net.URLDecoder
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.mi_pay.MiPayDataProvider
import my.weltanor.onecent.ui.mi_pay.MiPayHelper
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewCallback
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewClientImpl
import my.weltanor.onecent.ui.mi_pay.login.MiPayLoginActivity
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.entities.MiPayVerifyUserResponseModel
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.setStatusBarColor

class MiPayResetPasswordActivity : BaseActivity(), WebViewCallback {

    private lateinit var viewModel: MiPayResetPasswordViewModel
    private var userData: MiPayVerifyUserResponseModel? = null
    /**
     * Starts at 0 and is replaced in onCreate by the intent extra, which also falls back to 0 when
     * the extra is absent.
     */
    private var authFlag: Int? =0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this, R.color.black)
        setContentView(R.layout.activity_mi_pay_reset_password)

        userData = intent?.getParcelableExtra("mipay_user")

        authFlag = intent?.getIntExtra("auth_flag", 0)

        viewModel = ViewModelProvider(this).get(MiPayResetPasswordViewModel::class.java)
        findViewById<AppCompatImageView>(R.id.backBtn).run {
            setOnClickListener { finish() }
        }

        findViewById<WebView>(R.id.webView).run {
            // Registering this activity as the callback is what routes the finished page to
            // onWebViewComplete.
            webViewClient = WebViewClientImpl(this@MiPayResetPasswordActivity, this@MiPayResetPasswordActivity)
        }

        MiPayHelper.setWebViewSettings(findViewById(R.id.webView))

        val url = MiPayHelper.ONCENT_MIPAY_URL + "WebxUserManageProfile"

        // A missing user yields an empty UserName, and the auth flag is sent as its decimal text,
        // e.g. 0 becomes "0".
        val postData = mapOf(
            "OpName" to "useracct_manage_profile",
            "SubOp" to "RstPwdSetNewPwd",
            "UserName" to (userData?.UserName ?: ""),
            "UserAuthFlag" to "${authFlag}"
        )

        val postDataBytes = MiPayHelper.getURL(postData)
        // The page is requested with POST, using the bytes MiPayHelper builds from the map as the
        // body.
        findViewById<WebView>(R.id.webView).postUrl(url, postDataBytes)

    }

    override fun onWebViewComplete(data: String) {

        log("results_", "onWebViewComplete")

        // The string passed to the callback is used as the URL whose cookies are read; a null
        // result leaves nothing to do.
        val cookies = CookieManager.getInstance().getCookie(data)

        var webResult: String? = null
        // Takes the first cookie whose text contains "result" and keeps what follows its first
        // "=", e.g. "a=1; result=%22Success%22" gives "%22Success%22".
        cookies?.split(";")?.firstOrNull { it.contains("result") }?.let { webResult = it.split("=").toTypedArray()[1] }

        var cardNumber: String; webResult?.trim()?.trimIndent()?.let { webResult ->
            cardNumber = URLDecoder.decode(webResult, "UTF-8")
            log("results_", cardNumber.toString())
            try {
                // Only a decoded value containing the quoted word Success counts as success, e.g.
                // "%22Success%22" decodes to "\"Success\""; anything else shows the server error.
                if(cardNumber.toString().contains("\"Success\"")) showSuccess()
                else showError("Error with server")
            } catch (e: Exception) {
                log("results_", e.toString())
            }
        }
    }

    private fun showSuccess() {
        SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
            .setTitleText("Successfully Reset the Password")
            .setContentText("Now you can continue login by using new password")
            .setConfirmText("Continue to login")
            .setConfirmClickListener {
                MiPayDataProvider.clear()
                startActivity(Intent(this, MiPayLoginActivity::class.java).apply {
                    // CLEAR_TASK with NEW_TASK starts login in a fresh task, and finishAffinity
                    // closes this screen and those below it, so back cannot return into the reset
                    // flow.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }.also { finishAffinity() })
            }
            .show()
    }

}
