/*
 * Drives the news pager owned by a ValueTypeParser, and kind selects the handler. Kind 0 builds
 * one NewsItemFragment per ChunkInfo and syncs the pager and tab strip, 1 resets to the first
 * page, 2 goes back, and any other kind selects a page by number. The owner's fragment list is
 * copied into the pager adapter's items on each rebuild.
 */
package app.browser.news

import android.view.View
import app.core3.PagerResetEvent
import app.core4.ChunkInfo
import app.ui.binding.NewsPagerBinding
import app.util.DisplayHelpers
import com.x.secret.browser.ui.news.NewsItemFragment

class NewsPagerAction(
    val owner: ValueTypeParser,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (kind) {
            0 -> handleList(data as List<ChunkInfo>)
            1 -> handlePageReset(data as PagerResetEvent)
            2 -> handleChoice(data as View)
            else -> handleNumber(data as Int)
        }
    }

    private fun handleList(data: List<ChunkInfo>) {
        val fragments = owner.fragments
        // The owner's list is cleared and refilled, so every new category list drops the old
        // fragments.
        fragments.clear()
        val iterable = data as Iterable<*>
        val newList = ArrayList<NewsItemFragment>()
        for (item in iterable) {
            val fr = NewsItemFragment()
            val raw = item as ChunkInfo
            fr.newsArgs = raw
            newList.add(fr)
        }
        fragments.addAll(newList)
        val binding = owner.binding!! as NewsPagerBinding
        val adapter = owner.pagerAdapter
        val pager = binding.viewPager
        // An existing adapter is refilled in place. Only the first list creates and attaches an
        // adapter, and that is the case that registers the page callback at the end.
        if (adapter != null) {
            val items = adapter.items
            items.clear()
            items.addAll(fragments)
            adapter.notifyDataSetChanged()
        } else {
            val fragmentManager = owner.supportFragmentManager
            val pagerAdapter = NewsPagerAdapter(fragmentManager, owner.lifecycle)
            val items = pagerAdapter.items
            items.clear()
            items.addAll(fragments)
            pagerAdapter.notifyDataSetChanged()
            owner.pagerAdapter = pagerAdapter
            pager.setAdapter(pagerAdapter)
        }
        pager.setOffscreenPageLimit(1)
        pager.setSaveEnabled(false)
        val size = owner.currentIndex
        // The stored currentIndex is restored without animation. For example, index 2 reopens the
        // third category.
        pager.setCurrentItem(size, false)
        val tabAdapter = owner.tabAdapter
        if (tabAdapter != null) {
            val tabItems = ArrayList<String>()
            // Tab titles come from each ChunkInfo's url. Entries with a null url are skipped, so
            // there can be fewer tabs than pages.
            data.forEach { cat ->
                cat.url?.let { tabItems.add(it) }
            }
            tabAdapter.tabs.clear()
            tabAdapter.tabs.addAll(tabItems)
            tabAdapter.notifyDataSetChanged()
        }
        val tabAdapter1 = owner.tabAdapter
        if (tabAdapter1 != null) {
            val selectedIndex1 = tabAdapter1.selectedIndex
            tabAdapter1.selectedIndex = size
            // Both the old and the new selected tab are rebound, so the previous tab loses its
            // selected state.
            tabAdapter1.notifyItemChanged(selectedIndex1)
            tabAdapter1.notifyItemChanged(size)
        }
        // The current page's id, or 0 when there is no adapter, goes into both DisplayHelpers
        // fields.
        val itemId = owner.pagerAdapter?.getItemId(size) ?: 0L
        DisplayHelpers.listNewsId = itemId
        DisplayHelpers.pagerNewsId = itemId
        // NewsBaseActivity makes a new action for every list, so the page callback is registered
        // only with the first list, when the pager adapter is created.
        if (adapter == null) pager.registerOnPageChangeCallback(PageChangeListener(owner, binding))
    }

    private fun handleNumber(position: Int) {
        val binding = owner.binding!! as NewsPagerBinding
        binding.viewPager.setCurrentItem(position)
    }

    private fun handleChoice(data: View) {
        owner.onBackPressed()
    }

    private fun handlePageReset(data: PagerResetEvent) {
        // Writing 0 to currentIndex makes a later rebuild through handleList land on the first
        // page as well.
        owner.currentIndex = 0
        val index = owner.currentIndex
        val pager = owner.binding!! as NewsPagerBinding
        pager.viewPager.setCurrentItem(index, false)
    }
}
