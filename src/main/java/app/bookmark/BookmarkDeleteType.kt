package app.bookmark

/**
 * Soft-delete state of bookmark and history rows (column deleteType). DELETED rows stay until a
 * sync has told the server about them.
 */
enum class BookmarkDeleteType {
    EXIST,
    DELETED
}
