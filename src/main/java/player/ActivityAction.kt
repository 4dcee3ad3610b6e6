package player

import app.player.VideoActionHandler
import com.x.secret.browser.ui.file.BrowseVideoActivity

/**
 * The player screen's no-argument actions (confirm of the missing-file dialog, the steps after the
 * back interstitial), picked by [kind]; the work is done by [VideoActionHandler] with the same kind.
 */
class ActivityAction(
    private val activity: BrowseVideoActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        VideoActionHandler(activity, kind).invoke()
    }
}
