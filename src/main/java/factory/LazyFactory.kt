package factory

import app.bookmark.BookmarkListAdapter
import app.bookmark.ItemClickListener
import app.throttle.setThrottledClickListener
import com.x.secret.browser.ui.bookmark.BookmarkFragment

/** Builds a screen's part on first use; kind 5 is the bookmark page's list adapter. */
class LazyFactory(private val owner: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        5 -> {
            val fragment = owner as BookmarkFragment
            val adapter = BookmarkListAdapter(ArrayList())
            // A row's more button opens its menu (the same view id the history rows use).
            adapter.setThrottledClickListener(2131363029, ItemClickListener(fragment, 0))
            adapter
        }
        else -> null
    }
}
