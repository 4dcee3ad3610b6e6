/*
 * Waits for the download tab's list to stop scrolling. If the last visible row then sits at the
 * adapter's item count, it smooth-scrolls to the final item and sets pendingScrollPosition to 1
 * for DownloadTabScrollListener to advance. It polls the scroll state every 500 ms and returns
 * silently once the fragment is detached.
 */
package app.download2

import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.website.SnappingEndLinearLayoutManager
import kotlinx.coroutines.delay
import com.chad.library.adapter4.loadState.LoadState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class DownloadTabScrollJob(private val fragment: DownloadTabFragment) {
    companion object {
        /** Runs the job on the fragment's lifecycle scope. */
        @JvmStatic
        fun start(fragment: DownloadTabFragment) {
            fragment.lifecycleScope.launch { DownloadTabScrollJob(fragment)() }
        }
    }

    suspend operator fun invoke() {
        delay(500)
        var wasIdle: Boolean
        while (true) {
            if (fragment.isDetached) return
            // The fragment's binding must stay set for as long as this loop runs, because each
            // access asserts it is non-null.
            wasIdle = fragment.binding!!.recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE

            if (wasIdle) {
                // A missing adapter counts as one item. With 10 items, only a lastVisiblePosition
                // of 10 matches, and position 9 is then scrolled to.
                val count = fragment.contentAdapter?.itemCount ?: 1
                val manager = fragment.binding!!.recyclerView.layoutManager as SnappingEndLinearLayoutManager
                val lastVisiblePosition = manager.findLastVisibleItemPosition()

                if (lastVisiblePosition == count) {
                    fragment.binding!!.recyclerView.smoothScrollToPosition(count - 1)
                    fragment.pendingScrollPosition = 1
                }
                // Every idle pass ends here, whether or not it scrolled, and the trailing load
                // state is reset before the loop stops.
                fragment.concatAdapter?.trailingLoadState = LoadState.NotLoading(false)
                return
            }
            delay(500)
        }
    }
}
