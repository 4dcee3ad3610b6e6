/*
 * Creates the folder on the IO dispatcher, then sets RESULT_OK and finishes the screen. Both steps
 * happen only if creation returns without throwing.
 */
package app.bookmark

import android.app.Activity
import com.x.secret.browser.ui.bookmark.CreateBookmarkFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FolderSaveCoroutine(
    private val activity: CreateBookmarkFolderActivity,
    private val folderName: String
) {
    suspend fun execute() {

        withContext(Dispatchers.IO) {
            CreateFolderContinuation(activity, folderName).execute()
        }
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
