/*
 * Runs one of two WebView actions chosen by mode: mode 0 hands the view to a static helper, and
 * any other mode evaluates a page script unless the current URL is about:blank.
 */
package app.callbacks

import android.webkit.WebView
import com.inmobi.media.m2_2
import app.ellerio.TemperatureFormat

class WebViewRunnable(private val webView: WebView, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> m2_2.b_2.a.a(webView)
            else -> {
                if (webView.url != "about:blank") {
                    webView.evaluateJavascript(
                        "javascript:processTnaflixPageToFindPlaylists();",
                        TemperatureFormat(1)
                    )
                }
            }
        }
    }
}
