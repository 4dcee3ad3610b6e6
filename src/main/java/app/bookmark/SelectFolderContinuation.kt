/*
 * Finishes the folder picker. Bookmarks are moved on the IO dispatcher only when folderList has
 * entries and selectedFolderId differs from bookmarkId. After that, bookmarkId and folderName are
 * returned as an OK result.
 */
package app.bookmark

import android.app.Activity
import android.content.Intent
import com.x.secret.browser.ui.bookmark.SelectBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SelectBookmarkFolderActivity.selectFolder() {
    if (!folderList.isNullOrEmpty() && selectedFolderId != bookmarkId) {
        withContext(Dispatchers.IO) {
            moveBookmarksToFolder()
        }
    }
    // The result is set and the activity finishes whether or not a move happened.
    val intent = Intent()
    intent.putExtra("intent_bookmark_id", bookmarkId)
    intent.putExtra("intent_bookmark_name", folderName)
    setResult(Activity.RESULT_OK, intent)
    finish()
}

/** Moves the bookmarks handed to the picker (folderList) into the picked folder (SaveFolderSelection). */
fun SelectBookmarkFolderActivity.moveBookmarksToFolder() {
    SaveFolderSelection(this, null).invokeSuspend(Unit)
}
