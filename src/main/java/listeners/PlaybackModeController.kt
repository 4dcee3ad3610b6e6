package listeners

import com.x.secret.browser.ui.file.BrowseVideoActivity

/**
 * Called by the playlist sheet with (tab, file path) when a row is picked: the screen switches to
 * playlist or folder mode after the tab and plays the picked file.
 */
class PlaybackModeController(
    private val activity: BrowseVideoActivity,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(tab: Any?, path: Any?): Any? {
        val file = path as? String ?: return null
        if (activity.isActivityGone()) return null
        activity.isPlaylist = tab == "TAB_PLAYLIST"
        activity.videoPath = file
        activity.reloadVideo()
        return null
    }
}
