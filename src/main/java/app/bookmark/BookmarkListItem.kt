/*
 * Pairs a list of bookmarks with a flag saying whether it comes from a query.
 */
package app.bookmark

import app.core4.BookmarkBean

data class BookmarkListItem(
    val bookmarks: List<BookmarkBean>,
    val isQuery: Boolean,
)
