/*
 * Sends the reset-password OTP check to a web endpoint through a WebView and reads the outcome
 * back from a cookie. The user model comes in as the "mipay_user" extra, and its fields are posted
 * as form values when the screen is created. WebViewClientImpl, built with this activity as its
 * callback, leads to onWebViewComplete. There the string it receives is used as the URL whose
 * cookies are read. A result cookie whose decoded JSON has ErrCode 0 passes the same user model on
 * to the security questions screen; any other code shows ErrMsg.
 */
package my.weltanor.onecent.ui.mi_pay.reset_password

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import java.net.URLDecoder
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.mi_pay.MiPayHelper
import my.weltanor.onecent.ui.mi_pay.WebView.EmoneiResponseDataModel
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewCallback
import my.weltanor.onecent.ui.mi_pay.WebView.WebViewClientImpl
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.entities.MiPayVerifyUserResponseModel
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.setStatusBarColor

class MiPayResetPasswordVerifyOTPActivity : BaseActivity(), WebViewCallback {
    private var userData: MiPayVerifyUserResponseModel? = null
    private lateinit var viewModel: MiPayResetPasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this, R.color.black)
        setContentView(R.layout.activity_mi_pay_reset_password_verify_otp)
        // Null when the extra is missing or is not a MiPayVerifyUserResponseModel; the post then
        // sends empty strings for all three user fields.
        userData = intent?.getParcelableExtra<Parcelable>("mipay_user") as? MiPayVerifyUserResponseModel
        viewModel = ViewModelProvider(this)[MiPayResetPasswordViewModel::class.java]
        // The client is set before the post so that this activity receives the page-complete
        // callback for it.
        findViewById<WebView>(R.id.webView).webViewClient = WebViewClientImpl(this, this)
        MiPayHelper.setWebViewSettings(findViewById(R.id.webView))

        findViewById<WebView>(R.id.webView).postUrl(
            MiPayHelper.ONCENT_MIPAY_URL + "WebxUserAuthenticate",
            MiPayHelper.getURL(
                mapOf(
                    "OpName" to "useracct_authenticate",
                    "SubOp" to "ChkOTP",
                    "UserName" to (userData?.UserName ?: ""),
                    "UserAuthQnAQ1" to (userData?.AuthQnAQ1 ?: ""),
                    "OtpCode" to (userData?.OtpCode ?: "")
                )
            )
        )

        findViewById<AppCompatImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }
    }
    override fun onWebViewComplete(data: String) {
        log("results_", "onWebViewComplete")
        val cookies = CookieManager.getInstance().getCookie(data)
        // Takes the first cookie segment containing "result" and keeps the text after its first
        // "=", so "a=1; result=abc" gives "abc".
        val resultsData = cookies?.split(";")?.find { it.contains("result") }?.split("=")?.toTypedArray()?.get(1)?.trim()?.trimIndent()
        // With no matching cookie nothing happens and the page stays as it is.
        if(resultsData != null){
            val decodeData = URLDecoder.decode(resultsData, "UTF-8")
            log("results_", decodeData)
            // A value that is not valid JSON for EmoneiResponseDataModel lands in the catch, and
            // no error is shown.
            try {
                val result = Gson().fromJson(decodeData, EmoneiResponseDataModel::class.java)
                if(result.ErrCode == 0) {
                    // The same user model that started this screen is passed on, and finish()
                    // takes this screen off the back stack.
                    val intent = Intent(this, MiPayResetPasswordSecurityQuestionsActivity::class.java).putExtra("mipay_user", userData)
                    startActivity(intent)
                    finish()
                } else {
                    showError(result.ErrMsg)
                }
            } catch (e: Exception){
                // Unparseable responses are ignored
            }
        }
    }

}
