/*
 * After a 100 ms pause, shows the download tab's refresh spinner and reloads its file list, unless
 * the hosting activity is gone, destroyed or finishing by then.
 */
package app.download2

import app.player.FileListViewModel
import app.ui.binding.FragmentDownloadTabBinding
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlinx.coroutines.delay

internal suspend fun refreshDownloadsCoroutine(fragment: DownloadTabFragment) {
    delay(100L)
    val activity = fragment.getActivity()
    // The check comes after the delay because the activity may have closed while waiting.
    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
        return
    }
    (fragment.binding!! as FragmentDownloadTabBinding).swipeRefresh.setRefreshing(true)
    (fragment.getViewModel() as FileListViewModel).loadFiles(true)
}
