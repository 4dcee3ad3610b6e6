package app.ellerio

import android.webkit.WebView

/**
 * Runnable that calls VideoWebClient.injectPlaylistScan with its WebView and URL. Every type value
 * takes the same call.
 */
class WebViewTask(
    val client: VideoWebClient,
    val webView: WebView,
    val url: String,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> VideoWebClient.injectPlaylistScan(webView, url)
            else -> VideoWebClient.injectPlaylistScan(webView, url)
        }
    }
}
