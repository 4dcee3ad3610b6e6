/*
 * Builds a root-level folder bookmark for the current user and inserts it through the bookmark
 * DAO. CreateFolderContinuation holds the activity and name so the suspend insert can run later.
 */
package app.bookmark

import app.core.AuthSyncManager
import app.core.NavigationManager
import app.core4.BookmarkBean
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.bookmark.CreateBookmarkFolderActivity

suspend fun CreateBookmarkFolderActivity.createFolder(name: String) {
    // The folder's parent is "0", and its icon background takes the navigation color from the app
    // context.
    val bean = BookmarkBean(
        uin = AuthSyncManager.getUinId(),
        type = BookmarkType.FOLDER,
        name = name,
        url = "",
        iconBgColor = NavigationManager.getNavColor(applicationContext),
        parentId = "0",
    )
    BrowserDB.getInstance().bookmarkDao().insert(bean)
}

/** Creates the folder [name] from the new-folder screen (see createFolder). */
class CreateFolderContinuation(
    private val activity: CreateBookmarkFolderActivity,
    private val name: String
) {
    /**
     * Has to be called from a coroutine because the insert suspends.
     */
    suspend fun execute() = activity.createFolder(name)
}
