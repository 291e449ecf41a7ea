/*
 * Shows a payment page in a WebView, built from the ipg.html asset. Its placeholders are filled
 * with the amount, the invoice number and a shortened description from the InvoiceModel passed as
 * the "invoice" extra. Every navigation goes through overrideURI, which either loads the URL in
 * the same WebView or hands URLs containing m1payfpx to another app and closes this screen. The
 * loading overlay appears on the first page start only. It is hidden when a load error occurs or
 * when the page writes a console message containing certain keywords.
 */
package my.weltanor.onecent.ui.payment_gateway

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_payment_gateway.*
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.amountFormat
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.FlavorUtil
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.WebViewStates
import my.weltanor.onecent.utils.entities.InvoiceModel
import my.weltanor.onecent.utils.log

class PaymentGatewayActivity : BaseActivity(), WebViewStates {

    var loadingUsed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_gateway)
        back.setOnClickListener { onBackPressed() }


        initWebView()

        val invoice = intent.getParcelableExtra<InvoiceModel>("invoice")

        // Descriptions of 30 characters or more are cut to 20 and followed by "..."
        val max = if ((invoice?.description?.length ?: 29) < 30) invoice?.description else "${invoice?.description?.substring(0, 20)}..."

        val fileText = Gen.loadAssetTextAsString("ipg.html")

        // Without the asset, data is null and an empty page is loaded against the server base URL.
        // {exchange_order_no} is always blanked, and the invoice number and description are
        // HTML-encoded before they are inserted.
        val data =
            fileText?.replace("{amount}", invoice?.amount?.let { amountFormat(it) } ?: "0")?.replace("{merchant_order_no}", TextUtils.htmlEncode(invoice?.invoiceNumber ?: "0"))
                ?.replace("{exchange_order_no}", "")?.replace("{desc}", TextUtils.htmlEncode(max ?: ""))
        data?.let { log(it) }
        web.loadDataWithBaseURL(FlavorUtil.SERVER_URL, data ?: "", "text/html", "UTF-8", "")

    }

    fun initWebView() {
        val wc = WebClient()
        wc.stateHandler = this


        web.webViewClient = wc

        web.webChromeClient = ChromeClient()

        web.settings.javaScriptCanOpenWindowsAutomatically = true
        web.settings.javaScriptEnabled = true
        web.settings.allowUniversalAccessFromFileURLs = false
        web.settings.allowFileAccessFromFileURLs = false
        web.settings.domStorageEnabled = true

    }

    fun overrideURI(webView: WebView?, url: String?) {
        url?.run {

            log(url, "98789")

            if (url.contains("m1payfpx")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                finish()
                return
            }

            webView?.loadUrl(url)
        }

    }

    override fun onLoadingError(msg: String) {
        loading(false)

    }

    override fun onLoadingStart() {
        // loadingUsed stops later page starts in the same WebView from showing the overlay again.
        if (!loadingUsed)
            loading(true)

        loadingUsed = true

    }

    override fun onLoadingFinish() {

    }


    inner class WebClient : WebViewClient() {
        /**
         * The isInitialized checks ignore any callback that arrives before stateHandler is
         * assigned.
         */
        lateinit var stateHandler: WebViewStates
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (::stateHandler.isInitialized) stateHandler.run {
                onLoadingError(error.toString())

            }


        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (::stateHandler.isInitialized) stateHandler.run {
                onLoadingStart()
            }


        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (::stateHandler.isInitialized) stateHandler.run {
                onLoadingFinish()
            }

        }

        /**
         * Returning true stops the WebView from loading the URL itself and leaves the decision to
         * overrideURI. Both overloads are kept because older platform versions call the string
         * form.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {

            overrideURI(webView, url)
            return true
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {

            overrideURI(webView, request?.url?.toString())
            return true
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)

    }

    inner class ChromeClient : WebChromeClient() {

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            val msg = consoleMessage.message() + " -- From line " +
                    consoleMessage.lineNumber() + " of " +
                    consoleMessage.sourceId()

            // Any console message from the page that contains one of these keywords hides the
            // loading overlay.
            if (msg.contains("transactionId") || msg.contains("BOOST") || msg.contains("Angular")|| msg.contains("init"))
                loading(false)

            return super.onConsoleMessage(consoleMessage)
        }


    }


}
