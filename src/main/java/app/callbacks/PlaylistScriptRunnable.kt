package app.callbacks

import android.webkit.WebView
import app.ellerio.JsResultCallback

/**
 * App part of WebViewRunnable, which stays out as a library merge (README): runs the page script
 * that looks for playlists in [webView] (kind 1). The script is not run on a blank page.
 */
class PlaylistScriptRunnable(private val webView: WebView) : Runnable {

    override fun run() {
        if (webView.url != "about:blank") {
            webView.evaluateJavascript(
                "javascript:processTnaflixPageToFindPlaylists();",
                JsResultCallback(1)
            )
        }
    }
}
