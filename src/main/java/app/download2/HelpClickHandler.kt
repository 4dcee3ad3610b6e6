/*
 * Handles clicks on the download help screen: mode 0 goes back, and any other mode opens a trial
 * page in a new tab and closes the screen.
 */
package app.download2

import android.view.View
import app.analytics.AnalyticsReporter
import app.background.TabManager
import app.core.KeyValueStore
import com.x.secret.browser.ui.download.DownloadHelpActivity

class HelpClickHandler(private val activity: DownloadHelpActivity, private val mode:Int) : (View) -> Unit {
    override fun invoke(v: View) = when(mode) {
        //back
        0 -> activity.onBackPressed()
        //trial
        else -> {
            AnalyticsReporter.trackEvent("XB_How_download_click_try")
            try {
                val key = "DOWNLOAD_URL_TRIAL"
                // The trial address comes from KeyValueStore with a built-in fallback; a null or
                // empty value opens no tab, and a new tab goes right after the current one.
                val string = KeyValueStore.getString(
                    key,
                    "https://mixkit.co/free-stock-video/young-black-haired-girl-dancing-40367/"
                )
                if (!string.isNullOrEmpty()) {
                    TabManager.addWebTab(
                        TabManager.currentIndex + 1, string
                    )
                }
            } catch (unused: Exception) {
            }
            // Runs even when the try block threw, since errors there are ignored.
            activity.setResult(199)
            activity.finish()
        }
    }

}
