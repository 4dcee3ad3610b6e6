/*
 * Shows the name of a bookmark's parent folder as the create screen's title. Parent id "0" takes
 * the root folder string. Any other id is looked up through the DAO on the calling dispatcher, and
 * the title is then set on Main.
 */
package app.bookmark

import app.core4.BookmarkBean
import app.garbage.BookmarkQueries
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.bookmark.BookmarkCreateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookmarkNameCoroutine(
    private val bookmark: BookmarkBean,
    private val activity: BookmarkCreateActivity
) {
    suspend fun execute() {


        val isRootFolder = (bookmark.parentId == "0")

        val folderTitle = if (isRootFolder) {
            activity.getString(R.string.title_root_folder)
        } else {
            val dao = BrowserDB.Companion.getDatabase().getBookmarkDao()
            val parent: BookmarkBean? =
                BookmarkQueries.work(dao, bookmark.parentId)

            // A parent that cannot be found yields a null title.
            parent?.name
        }

        withContext(Dispatchers.Main) {
            SetTitleCoroutine(activity, folderTitle).execute()
        }
    }
}
