/*
 * Listens to the pager's scroll states, offsets and selected pages, and keeps the last two scroll
 * states. It uses the pair to decide whether each callback moves the tab strip's text, its
 * indicator, or both. Every callback returns at once if the TabLayout is no longer reachable.
 */
package tabs

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference

/** Moves a TabLayout's indicator and selection along with the pager's scrolling. */
class TabLayoutOnPageChangeCallback(tabLayout: TabLayout) : ViewPager2.OnPageChangeCallback() {

    /**
     * Held weakly, so the pager's callback does not keep the TabLayout reachable.
     */
    private val tabLayoutRef = WeakReference(tabLayout)
    private var previousScrollState = ViewPager2.SCROLL_STATE_IDLE
    private var scrollState = ViewPager2.SCROLL_STATE_IDLE

    override fun onPageScrollStateChanged(state: Int) {
        // Shift before overwriting, so the previous state is the one before this change (for
        // example DRAGGING, then SETTLING).
        previousScrollState = scrollState
        scrollState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val tabLayout = tabLayoutRef.get() ?: return
        // The text follows only while the user drags, or while settling after a drag.
        val updateText = scrollState != ViewPager2.SCROLL_STATE_SETTLING ||
            previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING
        // A settle that began from IDLE, not from a drag, leaves the indicator alone here;
        // onPageSelected moves it instead.
        val updateIndicator = !(scrollState == ViewPager2.SCROLL_STATE_SETTLING &&
            previousScrollState == ViewPager2.SCROLL_STATE_IDLE)
        tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator)
    }

    override fun onPageSelected(position: Int) {
        val tabLayout = tabLayoutRef.get() ?: return
        // Skips the tab already selected and pages past the last tab.
        if (tabLayout.selectedTabPosition != position && position < tabLayout.tabCount) {
            // The indicator moves on selection in the same IDLE-to-SETTLING case that
            // onPageScrolled left alone.
            val updateIndicator = scrollState == ViewPager2.SCROLL_STATE_IDLE ||
                (scrollState == ViewPager2.SCROLL_STATE_SETTLING && previousScrollState == ViewPager2.SCROLL_STATE_IDLE)
            tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator)
        }
    }
}
