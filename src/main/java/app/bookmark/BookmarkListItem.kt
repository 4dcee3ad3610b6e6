package app.bookmark

/**
 * Bookmarks shown in one list; isQuery marks a search-result list.
 */
data class BookmarkListItem(
    val bookmarks: MutableList<BookmarkItem>,
    val isQuery: Boolean,
)
