/*
 * Stores a bookmark folder's name under the "bookmark_folder_name" key, using the default folder
 * name when the id is "0" or no bookmark matches.
 */
package app.core

import app.garbage.BookmarkQueries
import com.x.secret.browser.db.BrowserDB

class BookmarkFolderSync {

    fun sync(id: String?) {
        val name: String = if (id == "0") {
            BookmarkFolders.getDefaultFolderName()
        } else {
            // A null id is passed through to the lookup, and a null result falls back to the
            // default name like "0" does.
            val bookmark = BookmarkQueries.work(BrowserDB.getInstance().bookmarkDao(), id)
            if (bookmark != null) {
                bookmark.name
            } else {
                BookmarkFolders.getDefaultFolderName()
            }
        }

        KeyValueStore.putValue(name, "bookmark_folder_name")
    }
}
