/*
 * Drives the loading bar and title for web views in two activities. Kind 0 treats the owner as
 * InitWebViewActivity, and any other kind treats it as NewsDetailActivity. A progress value below
 * 100 sets and shows the bar, while 100 hides it. Titles are copied only to the page viewer's
 * title view, and each branch returns early once its activity is gone.
 */
package app.browser.init

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.bridge.hide
import app.bridge.show
import app.ui.binding.DownloadTabCallback
import app.ui.binding.ActivityNewsDetailBinding
import app.browser.news.NewsDetailActivity
import com.x.secret.browser.ui.init.InitWebViewActivity
import app.lifecycle.BaseActivity

class BrowserChromeClient(
    val owner: BaseActivity<*, *>,
    val kind: Int
) : WebChromeClient() {
    /** The page viewer's client (kind 0). */
    constructor(owner: InitWebViewActivity) : this(owner, 0)

    override fun onProgressChanged(p0: WebView?, p1: Int) {
        when (kind) {
            0 -> {
                // The owner must be an InitWebViewActivity for kind 0, or this cast throws outside
                // the try; the secondary constructor pairs that activity with 0.
                val activityInitlizeWebBinding = owner as InitWebViewActivity
                if (activityInitlizeWebBinding.isActivityGone()) return
                // A null binding or one of another type throws inside the try and is swallowed, so
                // the bar update is skipped but the base handler still runs.
                try {
                    val pb = (activityInitlizeWebBinding.binding!! as DownloadTabCallback).progressBar
                    pb?.let {
                        // For example, 40 shows the bar at 40 percent, and 100 hides it until a
                        // later load reports less.
                        if (p1 < 100) {
                            it.progress = p1
                            show(it)
                        } else {
                            hide(it)
                        }
                    }
                } catch (th: Throwable) {
                }
                super.onProgressChanged(p0, p1)
            }

            else -> {
                // Any non-zero kind requires a NewsDetailActivity owner, or this cast throws.
                val activityInitlizeWebBinding = owner as NewsDetailActivity
                if (activityInitlizeWebBinding.isActivityGone()) return
                try {
                    val pb = (activityInitlizeWebBinding.binding!! as ActivityNewsDetailBinding).progressBar
                    pb?.let {
                        if (p1 < 100) {
                            it.progress = p1
                            it.visibility = View.VISIBLE
                        } else it.setVisibility(View.GONE)
                    }
                } catch (th: Throwable) {
                }
                super.onProgressChanged(p0, p1)
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        when (kind) {
            0 -> {
                super.onReceivedTitle(view, title)
                val activityInitlizeWebBinding = owner as InitWebViewActivity
                // The title is not copied when the activity is gone, titles are turned off, the
                // title is null or empty, or it begins with data:text/html, so inline HTML pages
                // keep the existing title.
                if (activityInitlizeWebBinding.isActivityGone() || !activityInitlizeWebBinding.showTitle || title.isNullOrEmpty() || title.startsWith("data:text/html")) return
                (activityInitlizeWebBinding.binding!! as DownloadTabCallback).titleView.text = title
            }

            else -> {
                // Other kinds only forward the title to the base client.
                super.onReceivedTitle(view, title)
            }
        }
    }
}
