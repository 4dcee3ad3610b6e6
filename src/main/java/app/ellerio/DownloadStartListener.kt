/*
 * Hands WebView download requests to the tab fragment that owns the view.
 */
package app.ellerio

import android.webkit.DownloadListener
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

class DownloadStartListener(private val owner: BrowserView) : DownloadListener {

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        val tabCallback = owner.settingsHolder
        if (tabCallback != null) {
            DownloadCallback.SNIFFER
            val webViewTabFragment = tabCallback as WebViewTabFragment
            // Throws if url is null or the holder is not a WebViewTabFragment; a null holder drops
            // the download.
            webViewTabFragment.startDownload(url!!, contentLength, contentDisposition, mimetype)
        }
    }
}
