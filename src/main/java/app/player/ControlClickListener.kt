package app.player

import android.view.View
import app.analytics.AnalyticsReporter
import app.deeplink.DeepLinkHelper
import com.x.secret.browser.ui.file.BrowseVideoActivity
import com.x.secret.browser.ui.file.VideoPlayViewHolder

/**
 * Clicks on the player controller's own buttons: kind 1 shares the playing file, kind 2 is back.
 * Nothing happens unless the holder's context is the video screen.
 */
class ControlClickListener(
    private val holder: VideoPlayViewHolder,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = holder.context as? BrowseVideoActivity ?: return
        when (kind) {
            1 -> {
                val path = holder.videoPath ?: activity.videoPath
                AnalyticsReporter.trackEvent("XB_Player_page_share")
                DeepLinkHelper.shareFiles(activity, listOf(path))
            }
            else -> activity.onBackPressed()
        }
    }
}
