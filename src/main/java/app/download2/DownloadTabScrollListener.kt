/*
 * Drives the second half of the scroll sequence that DownloadTabScrollJob starts, using the
 * fragment's pendingScrollPosition. When a scroll begins settling, 1 becomes 2. When the list then
 * comes to rest, 2 resets to 0, the soft keyboard is hidden if an activity is attached, and the
 * trailing load state becomes NotLoading.
 */
package app.download2

import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.ui.download.DownloadActivity
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.chad.library.adapter4.loadState.LoadState

internal class DownloadTabScrollListener(private val fragment: DownloadTabFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (fragment.pendingScrollPosition == 2) {
                    fragment.pendingScrollPosition = 0
                    val activity = fragment.activity
                    if (activity != null) {
                        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity)
                    }
                    fragment.concatAdapter?.trailingLoadState = LoadState.NotLoading(false)
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {}
            RecyclerView.SCROLL_STATE_SETTLING -> {
                // Only 1 advances, so a fling settling while no scroll is pending changes nothing.
                // Dragging leaves the state untouched.
                if (fragment.pendingScrollPosition == 1) {
                    fragment.pendingScrollPosition = 2
                }
            }
        }
    }
}
