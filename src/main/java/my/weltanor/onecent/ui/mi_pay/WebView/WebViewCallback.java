/*
 * Receives the URL of each page the web view finishes loading.
 */
package my.weltanor.onecent.ui.mi_pay.WebView;

public interface WebViewCallback {
    public abstract void onWebViewComplete(String url);
}
