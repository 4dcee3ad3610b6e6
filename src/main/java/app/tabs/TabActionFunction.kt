/*
 * Bundles several web-tab actions into one Function0 chosen by mode. Mode 0 refreshes the
 * navigation view model, 1 hands the current page's URL and title to loadTab on the IO dispatcher,
 * and 2 shows the Ad_web_Back ad. Modes 3 to 5 run the search action, and any other mode reports
 * the no-video popup and submits the page URL.
 */
package app.tabs

import androidx.lifecycle.lifecycleScope
import app.background.TabManager
import app.analytics.AnalyticsReporter
import app.core.showToastResId
import app.core.scope
import app.ads2.AdManager
import app.content.SubmitNaviUrl
import app.content.NaviViewModel
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TabActionFunction (private val child: WebViewTabFragment, private val mode: Int) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                // The count is raised before the refresh, so a count of 3 is refreshed as 4.
                child.infoCount++
                (child.viewModel as NaviViewModel).refresh(child.infoCount, false)
            }

            1 -> {
                val url = TabManager.webHost?.webView?.getUrl()
                val title = TabManager.webHost?.webView?.getTitle()
                // Both URL and title must be non-empty, so a page with no title is skipped.
                if (!url.isNullOrEmpty() && !title.isNullOrEmpty()) {
                    val lifecycleScope = child.lifecycleScope
                    // The launch is tied to the fragment's lifecycleScope and ends with that
                    // lifecycle.
                    lifecycleScope.launch(Dispatchers.IO) {
                        loadTab(url, child, title)
                    }
                }
            }

            2 -> {
                val activity = child.activity
                // No ad is shown once the activity is missing, finishing or destroyed.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return
                }
                AdManager.showInsert(activity, "Ad_web_Back", true)
            }

            3,
            4,
            5 -> {
                child.handleSearchAction(0, 0, 0)
            }

            else -> {
                AnalyticsReporter.trackEvent("XB_novideo_popup_report")
                showToastResId(R.string.xb_hasvideo_popup_feedback_success)
                child.closePopup()
                val url = TabManager.webHost?.webView?.getUrl()
                if (!url.isNullOrEmpty()) {
                    // SubmitNaviUrl runs in app.core's scope rather than the fragment's
                    // lifecycleScope.
                    scope.launch {
                        SubmitNaviUrl(url)
                    }
                }
            }
        }
    }
}
