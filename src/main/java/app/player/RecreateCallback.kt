package app.player

import com.x.secret.browser.ui.file.BrowseVideoActivity

/**
 * Runs on the main thread once the video lists are loaded after storage access was granted:
 * kind 3 opens the playlist sheet; nothing happens once the screen is gone.
 */
class RecreateCallback(
    private val activity: BrowseVideoActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (activity.isActivityGone()) return
        when (kind) {
            3 -> activity.runOnUiThread {
                if (!activity.isActivityGone()) activity.showPlayerListDialog()
            }
        }
    }
}
