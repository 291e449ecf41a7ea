/*
 * WebViewClient that shows a blocking "Loading..." ProgressDialog while a page loads and reports
 * each finished URL to a WebViewCallback. The dialog is dismissed when a page finishes or an error
 * is received. Only onPageFinished notifies the callback.
 */
package my.weltanor.onecent.ui.mi_pay.WebView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientImpl extends WebViewClient {
    private Activity activity = null;
    private ProgressDialog loading;
    private WebViewCallback webViewCallback;

    /**
     * The activity is the context for every ProgressDialog, so it must be live when a page starts.
     */
    public WebViewClientImpl(Activity activity, WebViewCallback webViewCallback) {
        this.activity = activity;
        this.webViewCallback = webViewCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // A new dialog is created on each page start and replaces the earlier one, which is
        // dismissed first.
        if (loading != null) {
            loading.dismiss();
        }
        // Setting cancelable to false means the user cannot dismiss the dialog with back; only the
        // finish and error callbacks close it.
        loading = new ProgressDialog(activity);
        loading.setMessage("Loading...");
        loading.setCancelable(false);
        loading.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The dialog is dismissed before the callback runs, so the callback sees no dialog on
        // screen.
        if (loading != null) {
            loading.dismiss();
        }
        if (webViewCallback != null) {
            webViewCallback.onWebViewComplete(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // An error closes the dialog but does not call onWebViewComplete.
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return super.onRenderProcessGone(view, detail);
    }
}
