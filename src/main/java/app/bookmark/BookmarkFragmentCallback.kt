/*
 * Handles four kinds of BookmarkFragment events in one callback, picking the behaviour by the
 * caseIndex fixed at construction. Case 0 opens the search bar text as a search tab, case 1
 * reloads the children of the fragment's parentId, and case 2 renders a BookmarkListItem into the
 * adapter and sets view visibility. Any other index takes a query string and either reloads the
 * children or starts a background search. BookmarkLifecycleCollector uses case 1, so each
 * "BookmarkAdd" event reloads the list.
 */
package app.bookmark

import app.background.TabManager
import app.bridge.hide
import app.bridge.show
import app.core.NavigationManager
import app.core.showToastResId
import androidx.lifecycle.viewModelScope
import com.x.secret.browser.ui.bookmark.BookmarkFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BookmarkFragmentCallback(val fragment: BookmarkFragment, val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val binding = fragment.binding!!
                val q = binding.searchBar.searchText
                // Null text does nothing at all, and blank text only shows a toast without opening
                // any tab.
                if (q != null) {
                    if (q.isBlank()) {
                        showToastResId(2131821692)
                    } else {
                        TabManager.addWebTab(0, null)
                        TabManager.addSearchTab(q)
                        fragment.activity?.finish()
                    }
                }
            }
            1 -> {
                val viewModel = fragment.viewModel
                viewModel.loadChildren(fragment.parentId)
            }
            2 -> {
                // The value must be a BookmarkListItem, and any other type throws
                // ClassCastException.
                val bookmarkListItem = value as BookmarkListItem
                val isQuery = bookmarkListItem.isQuery
                val bookmarks = bookmarkListItem.bookmarks
                // Query results keep the search bar and list visible even when empty, showing the
                // no-result view instead, and their items are built with the extra true flag.
                if (isQuery) {
                    val binding = fragment.binding!!
                    binding.searchBar.show()
                    binding.recyclerView.show()
                    binding.emptyView.hide()
                    if (bookmarks.isEmpty()) {
                        binding.noResultView.show()
                    } else {
                        binding.noResultView.hide()
                    }
                    val list = ArrayList<BookmarkItem>()
                    for (bookmark in bookmarks) {
                        val item = BookmarkItem(bookmark, true)
                        item.color = NavigationManager.getNavColorValue(bookmark.navColor)
                        list.add(item)
                    }
                    fragment.adapter.submitList(list)
                } else {
                    // An empty non-query list hands off to showEmptyState, but the empty list is
                    // still submitted below so that old items are cleared.
                    if (bookmarks.isEmpty()) {
                        fragment.showEmptyState()
                    } else {
                        val binding = fragment.binding!!
                        binding.emptyView.hide()
                        binding.noResultView.hide()
                        binding.searchBar.show()
                        binding.recyclerView.show()
                    }
                    val list = ArrayList<BookmarkItem>()
                    for (bookmark in bookmarks) {
                        val item = BookmarkItem(bookmark)
                        item.color = NavigationManager.getNavColorValue(bookmark.navColor)
                        list.add(item)
                    }
                    fragment.adapter.submitList(list)
                }
            }
            else -> {
                val query = value as String
                // Work is skipped only when the query is blank and equals pendingId. For example,
                // pendingId "" with query "" does nothing, while pendingId "a" with query "a" runs
                // the search again.
                if (fragment.pendingId != query || !query.isNullOrBlank()) {
                    fragment.pendingId = query
                    if (query.isNullOrBlank()) {
                        fragment.viewModel.loadChildren(fragment.parentId)
                    } else {
                        val viewModel = fragment.viewModel
                        val job = viewModel.loadJob
                        // The previous loadJob is cancelled before the new IO job replaces it, so
                        // an older search cannot keep running alongside the latest one.
                        job?.cancel(null)
                        viewModel.loadJob = viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.searchRootSync(query) }
                    }
                }
            }
        }
    }
}
