package app.browser.ui

import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.download3.DownloadHelper
import kotlinx.coroutines.launch

/**
 * Downloads the videos selected (hidden set) in the dialog, as once the copyright disclaimer was
 * accepted (see checkCopyright). Runs on [activity]'s lifecycleScope, so it does not depend on the
 * dialog once that is dismissed.
 */
fun DetectVideoDialog.loadVideos(activity: FragmentActivity) {
    val selected = videos.filter { it.hidden }
    activity.lifecycleScope.launch {
        for (item in selected) {
            val url = item.resources?.getOrNull(item.sourceType)?.url ?: item.url ?: continue
            DownloadHelper.downloadVideo(activity, item.title ?: URLUtil.guessFileName(url, null, null), url, item)
        }
    }
}
