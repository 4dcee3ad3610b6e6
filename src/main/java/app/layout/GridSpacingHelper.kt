package app.layout

import app.bookmark.BookmarkItem
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * Picks the row type of a list item. Kind 2, the bookmark list: search results (icon, name and
 * address) are type 1, the folder view's rows type 0.
 */
class GridSpacingHelper(private val kind: Int) : BaseMultiItemAdapter.OnItemViewTypeListener<BookmarkItem> {
    override fun onItemViewType(position: Int, list: List<BookmarkItem>): Int = when (kind) {
        2 -> if (list[position].isSearch) 1 else 0
        else -> throw IllegalArgumentException("Unknown list kind $kind")
    }
}
