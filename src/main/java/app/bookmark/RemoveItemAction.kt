/*
 * Removes one row by position when invoked, either a bookmark from the bookmark list or a tab from
 * the tab switcher, based on kind. The bookmark path updates the adapter, launches a background
 * job with the removed bookmark, and shows the empty state when nothing is left. The tab path
 * keeps TabManager's tab list, current index and current tab fragment in step, persists that
 * state, and deletes the tab's saved files. It then trims the switcher adapter and moves its
 * scroll bar.
 */
package app.bookmark

import android.view.View
import app.background.StateEntry
import app.background.TabManager
import app.context.AppContext
import app.coroutines.CoroutineScopes
import app.model.Bookmark
import app.tabs.TabSwitcherAdapter
import app.ui.binding.SwitchTabBinding
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.ui.bookmark.BookmarkFragment
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.story.StoryTabFragment
import java.io.File
import kotlinx.coroutines.launch

/**
 * App part of TabAction, which stays out as a library merge (README).
 * Removes the row at index: kind 0 a bookmark of a BookmarkFragment (payload the Bookmark), kind 1
 * a tab of a SwitchTabFragment (payload its TabSwitcherAdapter).
 */
internal class RemoveItemAction(
    private val index: Int,
    private val target: Any,
    private val payload: Any,
    private val kind: Int,
) : () -> Any? {
    /**
     * Same as the primary constructor, with target and index taken in the other order.
     */
    constructor(target: Any, index: Int, payload: Any, kind: Int) : this(index, target, payload, kind)

    /**
     * Kind 0 removes a bookmark; any other kind, not only 1, removes a tab.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // delete bookmark from BookmarkFragment
            val fragment = target as BookmarkFragment
            fragment.bookmarkAdapter().removeItem(index)
            val viewModel = fragment.viewModel as BookmarkViewModel
            val bookmarks = listOf(payload as Bookmark)
            // Launched without waiting, so the emptiness check below runs at once.
            CoroutineScopes.scope.launch { LoadBookmarksCoroutine(viewModel, bookmarks).run() }
            if ((fragment.bookmarkAdapter().items as Collection<*>?).isNullOrEmpty()) {
                fragment.setEditMode(false)
                fragment.showEmptyView()
            }
            Unit
        }
        else -> {
            // delete tab
            val fragment = target as SwitchTabFragment
            // A null isPrivate falls back to the global secret mode.
            val tabs = if (fragment.isPrivate ?: TabManager.secretMode) TabManager.secretTabs else TabManager.normalTabs
            val data = tabs[index] as StateEntry
            // Read before removal, since the saved-state file names use this id.
            val id = data.index
            tabs.removeAt(index)
            if (tabs.size == 0) {
                TabManager.currentIndex = 0
                TabManager.currentTab = null
            } else if (TabManager.currentIndex == index) {
                // When the removed current tab was last, selection moves back one: 3 tabs, current
                // 2, remove 2 leaves current 1. Otherwise the same index now points to the next
                // tab.
                if (index == tabs.size) TabManager.currentIndex = tabs.size - 1
                // Entry index -3, -2 or -1 picks the me, download or story fragment; any other
                // uses the web view fragment. Each is created once and reused.
                when ((tabs[TabManager.currentIndex] as StateEntry).index) {
                    -3 -> {
                        if (TabManager.meTab == null) TabManager.meTab = MeTabFragment()
                        TabManager.currentTab = TabManager.meTab
                    }
                    -2 -> {
                        if (TabManager.downloadTab == null) TabManager.downloadTab = DownloadTabFragment()
                        TabManager.currentTab = TabManager.downloadTab
                    }
                    -1 -> {
                        if (TabManager.storyTab == null) TabManager.storyTab = StoryTabFragment()
                        TabManager.currentTab = TabManager.storyTab
                    }
                    else -> {
                        if (TabManager.webViewTab == null) TabManager.webViewTab = WebViewTabFragment()
                        TabManager.currentTab = TabManager.webViewTab
                    }
                }
            } else if (index <= TabManager.currentIndex) {
                TabManager.currentIndex = TabManager.currentIndex - 1
            }
            // Persisted after the current index is fixed, so the saved state matches the shortened
            // list.
            TabManager.persistState()
            val stateFile = File(AppContext.get().filesDir, "STATE.parcel$id")
            if (stateFile.exists()) stateFile.delete()
            FileUtils.delete(File(AppContext.get().filesDir, "STATE.screenshot$id"))
            val adapter = payload as TabSwitcherAdapter
            val oldSize = adapter.items.size
            // Items and previews are removed at the same index, so they must stay parallel.
            adapter.items.removeAt(index)
            adapter.previews.removeAt(index)
            adapter.notifyDataSetChanged()
            val callback = adapter.scrollBarCallback
            if (callback != null) {
                val scrollBar = callback.scrollBar
                // Removing the last row puts the thumb on the row before it: oldSize 5, index 4,
                // itemSpan 100 gives offset 300.
                if (oldSize - 1 == index) {
                    scrollBar.thumbOffset = (index - 1) * scrollBar.itemSpan
                } else {
                    scrollBar.thumbOffset = scrollBar.itemSpan * index
                }
                scrollBar.refreshThumb()
            }
            if (adapter.items.size == 0) {
                // Private lists stay open on an empty view with clearing disabled. Normal lists
                // hand off to onAllTabsClosed.
                if (fragment.isPrivate ?: TabManager.secretMode) {
                    (fragment.binding!! as SwitchTabBinding).emptyLayout.visibility = View.VISIBLE
                    (fragment.binding!! as SwitchTabBinding).clearButton.isClickable = false
                } else {
                    fragment.onAllTabsClosed()
                }
            }
            Unit
        }
    }
}
