package app.view

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/**
 * Keeps a TabLayout's tabs in step with a ViewPager2's pages: one tab per page, each set up by
 * [tabConfig]. The owner attaches it (sets [adapter] and [attached], registers the callbacks) and
 * calls [populateTabs] whenever the pages change.
 */
class TabMediator(
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
    val tabConfig: TabLayoutMediatorStrategy
) {
    var attached = false
    var adapter: RecyclerView.Adapter<*>? = null

    /** Rebuilds the tabs from the adapter's pages and selects the pager's current page. */
    fun populateTabs() {
        tabLayout.removeAllTabs()
        val pages = adapter ?: return
        val count = pages.itemCount
        for (position in 0 until count) {
            val tab = tabLayout.newTab()
            tabConfig.onConfigureTab(tab, position)
            tabLayout.addTab(tab, false)
        }
        if (count > 0) {
            val last = tabLayout.tabCount - 1
            val current = minOf(viewPager.currentItem, last)
            if (current != tabLayout.selectedTabPosition) {
                tabLayout.selectTab(tabLayout.getTabAt(current))
            }
        }
    }
}

/** Sets up the tab for one page (TabLayoutMediator's configuration strategy). */
typealias TabLayoutMediatorStrategy = com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
