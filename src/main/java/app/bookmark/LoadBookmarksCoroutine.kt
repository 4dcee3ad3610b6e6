/*
 * Soft-deletes a list of bookmarks. If the open folder is one of them, it first saves the root id
 * and starts a switch to the root folder. It then expands each folder into itself plus its
 * collected children, marks every resulting bookmark deleted, and writes them back through the
 * bookmark DAO in one update.
 */
package app.bookmark

import app.coroutines.CoroutineScopes
import app.core.BookmarkFolders
import app.core.KeyValueStore
import app.model.Bookmark
import app.storage.BookmarkTree
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.launch
import java.util.ArrayList

internal class LoadBookmarksCoroutine(
    private val model: BookmarkViewModel,
    private val bookmarks: List<Bookmark>,
) {
    suspend fun run() {
        // go back to the root folder when the opened folder is among these bookmarks
        val currentFolderId = BookmarkFolders.currentFolder().value as String?
        for (bookmark in bookmarks.asSequence().filter { it.id == currentFolderId }) {
            // Each match saves the root id under the folder key and launches a folder change that
            // is not awaited, so deletion continues right away.
            val rootId = "0"
            KeyValueStore.save(rootId, "bookmark_folder_id")
            CoroutineScopes.scope.launch { BookmarkFolders.changeFolder(rootId) }
        }
        // a folder brings all of its children along
        val expanded = ArrayList<Bookmark>()
        for (bookmark in bookmarks) {
            // A folder is added before its children, which come from BookmarkTree.collectChildren;
            // a non-folder is added alone.
            expanded.addAll(
                if (bookmark.type == BookmarkType.FOLDER)
                    listOf(bookmark) + BookmarkTree.collectChildren(14, BrowserDB.getInstance().bookmarkDao(), bookmark.id, false)
                else listOf(bookmark)
            )
        }
        for (bookmark in expanded) {
            // This only changes the objects in memory; the update below stores them.
            bookmark.markDeleted()
        }
        BrowserDB.getInstance().bookmarkDao().update(expanded)
    }
}
