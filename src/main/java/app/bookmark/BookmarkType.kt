package app.bookmark

/**
 * What a bookmark_bean row is: a folder (its uuid is the parentId of the rows inside it) or a link.
 * Stored as text by BookmarkDao.typeToString.
 */
enum class BookmarkType {
    FOLDER,
    URL
}
