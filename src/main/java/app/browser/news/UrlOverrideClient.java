/*
 * Keeps each navigation in the same WebView: it loads the requested URL itself and returns true,
 * so the default handling is skipped.
 */
package app.browser.news;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {
    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (webView == null) {
            return true;
        }
        // A null request becomes the text "null", which is then loaded.
        String url = String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null);
        webView.loadUrl(url);
        return true;
    }
}
