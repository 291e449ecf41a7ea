/*
 * Forwards page-load events of a WebView to a WebViewStates handler. Start, finish and error each
 * call the matching handler method after the default behaviour.
 */
package my.weltanor.onecent.utils.base

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class MyWebViewClient(private val stateHandler: WebViewStates) : WebViewClient() {

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        // A null error becomes the text "null" through Kotlin's toString.
        stateHandler.onLoadingError(error.toString())
    }


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        stateHandler.onLoadingStart();
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        stateHandler.onLoadingFinish();
    }
}
