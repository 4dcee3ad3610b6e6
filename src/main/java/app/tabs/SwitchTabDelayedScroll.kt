/*
 * After 100 ms, and only while the activity is still alive, either scrolls the pager to
 * TabManager's current index and flags a pending page change, or, if the pager is already there,
 * animates that tab's thumbnail in.
 */
package app.tabs

import app.background.TabManager
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlinx.coroutines.delay

private suspend fun switchTabDelayedScroll(fragment: SwitchTabFragment) {
    delay(100)
    if (fragment.activity?.isFinishing != false || fragment.activity?.isDestroyed != false) return
    val currentIndex = TabManager.currentIndex
    if (currentIndex != fragment.binding.viewPager.currentItem) {
        fragment.binding.viewPager.setCurrentItem(TabManager.currentIndex, true)
        fragment.isPageChangePending = true
    } else {
        TabManager.currentEntry?.let { tab ->
            val bitmap = fragment.loadThumbnail(tab)
            if (bitmap != null) {
                fragment.animateThumbnailIn(bitmap, TabActionRunner(fragment, 4))
            }
        }
    }
}
