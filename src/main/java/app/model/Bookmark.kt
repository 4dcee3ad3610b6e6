package app.model

/** A bookmark or bookmark folder row (bookmark_bean), under the name the bookmark page uses. */
typealias Bookmark = app.core4.BookmarkBean
