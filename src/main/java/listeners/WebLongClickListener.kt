package listeners

import android.view.View
import android.webkit.WebView
import app.ellerio.BrowserView
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

/**
 * Long press on a page: an image (1), a link (2) or an image inside a link (3) opens the tab's
 * sheet for it through WebViewTabFragment.showDownloadDialog. Other targets are left to the page.
 */
class WebLongClickListener(private val owner: BrowserView, private val webView: WebView) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        val result = webView.hitTestResult
        val extra = result.extra ?: return false
        val fragment = owner.settingsHolder as? WebViewTabFragment ?: return false
        val mediaType = when (result.type) {
            WebView.HitTestResult.IMAGE_TYPE -> 1
            WebView.HitTestResult.SRC_ANCHOR_TYPE -> 2
            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> 3
            else -> return false
        }
        // The focused node's link and title come back in the message's data.
        val message = owner.handler.obtainMessage()
        webView.requestFocusNodeHref(message)
        val url = message.data.getString("url").takeUnless { it.isNullOrEmpty() } ?: extra
        val title = message.data.getString("title").takeUnless { it.isNullOrEmpty() } ?: (webView.title ?: "")
        fragment.showDownloadDialog(mediaType, extra, title, url)
        return true
    }
}
