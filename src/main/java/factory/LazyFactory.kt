package factory

import android.view.View
import app.background.TabManager
import app.bookmark.BookmarkListAdapter
import app.bookmark.BookmarkType
import app.bookmark.ItemClickListener
import app.throttle.setThrottledClickListener
import com.x.secret.browser.ui.bookmark.BookmarkActivity
import com.x.secret.browser.ui.bookmark.BookmarkFragment

/** Builds a screen's part on first use; kind 5 is the bookmark page's list adapter. */
class LazyFactory(private val owner: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        5 -> {
            val fragment = owner as BookmarkFragment
            val adapter = BookmarkListAdapter(ArrayList())
            // A row's more button opens its menu (the same view id the history rows use).
            adapter.setThrottledClickListener(2131363029, ItemClickListener(fragment, 0))
            // A row tap: in edit mode it selects the row or not; otherwise a folder opens one level
            // down (its id goes on the fragment's history, which back pops), and a bookmark opens its
            // page in a new tab and closes the screen, as a site of the web-site directory does.
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                val bookmark = item.bookmark
                if (adapter.selectable) {
                    item.isSelect = !item.isSelect
                    adapter.notifyItemChanged(position)
                } else if (bookmark.type == BookmarkType.FOLDER) {
                    fragment.history.push(bookmark.uuid)
                    fragment.parentId = bookmark.uuid
                    fragment.viewModel.loadChildren(fragment.parentId)
                    // Below the root the tab row stays in place but is not drawn.
                    fragment.activityHolder?.let {
                        BookmarkActivity.requireBinding(it.activity).tabLayout.visibility = View.INVISIBLE
                    }
                } else {
                    TabManager.addWebTab(TabManager.currentIndex, bookmark.url)
                    fragment.activity?.finish()
                }
            }
            // A long press starts edit mode (the edit bars' move and delete act on the selected
            // rows) with the pressed row selected.
            adapter.setOnItemLongClickListener { _, _, position ->
                val item = adapter.getItem(position)
                if (item != null && !adapter.selectable) {
                    item.isSelect = true
                    fragment.setEditMode(true)
                }
                true
            }
            adapter
        }
        else -> null
    }
}
