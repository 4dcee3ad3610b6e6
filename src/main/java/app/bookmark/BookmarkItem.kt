package app.bookmark

import app.core4.BookmarkBean

/**
 * isSelect and isAdd can change in place, yet they still take part in equals and hashCode.
 */
data class BookmarkItem(
    val bookmark: BookmarkBean,
    val isSearch: Boolean = false,
    var isSelect: Boolean = false,
    val isHide: Boolean = false,
    var isAdd: Boolean = false,
    val type: Int = 0
) {
    /** The colour the row's icon is drawn in. */
    var color: Int = 0
}
