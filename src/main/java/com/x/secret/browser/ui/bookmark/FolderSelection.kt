package com.x.secret.browser.ui.bookmark

import app.core.BookmarkFolders

/** The folder list handed to the folder picker (an ArrayList, filled before the picker opens). */
val BookmarkFolders.bookmarks: Lazy<Any?>
    get() = lazyDefault

/**
 * The intent that opens the folder picker at folder [parentId]: [mode] 0 moves [bookmarks] to the
 * folder picked, 1 (no bookmarks) only returns the folder. The bookmarks travel in the shared
 * [bookmarks] list, which the picker copies and clears; an empty list is what tells the modes apart.
 */
fun selectFolderIntent(context: android.content.Context, bookmarks: List<app.core4.BookmarkBean>?, parentId: String?, mode: Int): android.content.Intent {
    @Suppress("UNCHECKED_CAST")
    val shared = BookmarkFolders.bookmarks.value as ArrayList<Any?>
    shared.clear()
    if (mode == 0 && bookmarks != null) shared.addAll(bookmarks)
    return android.content.Intent(context, SelectBookmarkFolderActivity::class.java)
        .putExtra("intent_bookmark_id", parentId)
}
