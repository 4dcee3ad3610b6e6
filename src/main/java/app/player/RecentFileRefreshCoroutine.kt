/*
 * Waits 100 ms, then shows the refresh spinner and calls refresh(false) on the view model. If the
 * activity is gone by then, it does nothing.
 */
package app.player

import app.ui.binding.RecentFileBinding
import com.x.secret.browser.ui.file.RecentFileActivity
import kotlinx.coroutines.delay

suspend fun recentFileRefreshCoroutine(

    activity: RecentFileActivity

) {

    delay(100)

    if (activity.isActivityGone()) {
        return
    }

    val binding = activity.binding!!

    (binding as RecentFileBinding)
        .refreshLayout
        .isRefreshing = true

    (activity.viewModel as FileListViewModel)
        .refresh(false)
}
