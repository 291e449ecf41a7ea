// Plays the browser engine's part for Robolectric's WebView (it renders no page): loads what the app posts, keeps the cookies, calls the app's WebViewClient.
package my.weltanor.onecent.ui.mi_pay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import my.weltanor.onecent.R
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

@Implements(WebView::class)
class Browser : ShadowWebView() {
    /**
     * The WebView this shadow belongs to, passed to the app's WebViewClient callbacks.
     */
    @RealObject lateinit var view: WebView
    /**
     * page holds the last HTML loaded or fetched. tap and submit search it, and submit resolves
     * form actions against at.
     */
    var page = ""
    var at = ""

    /**
     * Posts the load to the main looper, so it runs only when the test lets the looper advance,
     * not inside the app's call.
     */
    @Implementation protected fun postUrl(url: String, postData: ByteArray) { Handler(Looper.getMainLooper()).post { load(url, postData) } }

    // a link of another scheme (one the app hands on) it cannot load
    @Implementation override fun loadUrl(url: String) { if (url.startsWith("http")) Handler(Looper.getMainLooper()).post { load(url, null) } }

    @Implementation override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        // The super call keeps Robolectric's own record of the call. A null base URL leaves at
        // empty.
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl); page = data; at = baseUrl.orEmpty()
    }

    private fun load(url: String, body: ByteArray?) {
        val c = URL(url).openConnection() as HttpURLConnection
        // Redirects are followed by hand below, so each response's Set-Cookie headers are stored
        // before the next request is sent.
        c.instanceFollowRedirects = false
        CookieManager.getInstance().getCookie(url)?.let { c.setRequestProperty("Cookie", it) }
        if (body != null) {
            c.requestMethod = "POST"; c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body) }
        }
        val cm = CookieManager.getInstance()
        // A cookie that has not expired is stored from its raw header. An expired one, for example
        // Max-Age=0, names a cookie to delete instead.
        c.headerFields.filterKeys { it.equals("Set-Cookie", true) }.values.flatten().forEach { h ->
            val gone = HttpCookie.parse(h)[0].takeIf { it.hasExpired() }?.name ?: return@forEach cm.setCookie(url, h)
            val keep = cm.getCookie(url)?.split(";")?.map { it.trim() }?.filter { !it.startsWith("$gone=") }.orEmpty()
            // To delete, all cookies are cleared and this URL's other cookies set again. With
            // sid=1; lang=en stored and sid expired, only lang=en remains.
            cm.removeAllCookie(); keep.forEach { cm.setCookie(url, it) }
        }
        // A Location header is resolved against the current URL and fetched as a GET with no body,
        // so the redirect's own body is never read.
        c.getHeaderField("Location")?.let { return load(URL(URL(url), it).toString(), null) }
        page = c.inputStream.reader().readText(); at = url
        webViewClient.onPageStarted(view, url, null)
        // The client gets onPageStarted, then onPageFinished, for the final URL only.
        webViewClient.onPageFinished(view, url)
    }

    companion object {
        fun of(activity: Activity): Browser = Shadow.extract(activity.findViewById<WebView>(R.id.webView) ?: activity.findViewById(R.id.web))

        /** The user taps the page's link with this text: the engine asks the app's WebViewClient first. */
        fun tap(activity: Activity, text: String) {
            val b = of(activity)
            // The link text goes into the pattern as written and must match the anchor's whole
            // text; &amp; in the href is turned back into &. Only shouldOverrideUrlLoading is
            // called, so the page changes only if the app loads something.
            val href = Regex("<a href=\"([^\"]*)\">$text</a>").find(b.page)!!.groupValues[1].replace("&amp;", "&")
            b.webViewClient.shouldOverrideUrlLoading(b.view, href)
        }

        /** The user fills in the page's form and submits it. */
        fun submit(activity: Activity, vararg fields: Pair<String, String>) {
            val b = of(activity)
            val action = Regex("<form method=\"post\" action=\"([^\"]*)\"").find(b.page)!!.groupValues[1]
            // Hidden inputs are decoded with &amp; last, so &amp;lt; becomes &lt; and is not
            // decoded twice.
            val hidden = Regex("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").findAll(b.page)
                .map { m -> m.groupValues.drop(1).map { it.replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&") } }
                .map { it[0] to it[1] }
            // Hidden fields come first and the caller's after them, so a repeated name is sent
            // twice. Values are URL-encoded; names are not.
            val body = (hidden + fields).joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
            b.load(URL(URL(b.at), action).toString(), body.toByteArray())
        }
    }
}
