/*
 * Looks up the download record for the activity's current video path, stores it in the activity
 * and refreshes the cover. load takes the first record matching the path, or null. For an m3u8
 * record it attaches the record found for the file's parent folder as its bookmark. It then stores
 * the result in playerCallbacks and runs CoverImageUpdater on the main dispatcher with the same
 * reference.
 */
package app.player

import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.file.BrowseVideoActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoInfoLoader(
    private val activity: BrowseVideoActivity,
) {
    suspend fun load() {
        try {
            val migrations = BrowserDB.migrations
            val list = migrations.getDatabase().getDownloadFileDao().queryByPath(activity.videoPath)
            val currentCallbacks = Ref.ObjectRef<DownloadFile?>()
            currentCallbacks.element = if (list.isNotEmpty()) list[0] else null

            val currentCallbacks2 = currentCallbacks.element
            if (currentCallbacks2 != null) {
                if (currentCallbacks2.extension == "m3u8") {
                    val info = migrations.getDatabase().recordDao().findByPath(File(activity.videoPath).parent)
                    currentCallbacks2.bookmark = info
                }
            }
            activity.playerCallbacks = currentCallbacks.element

            // View updates run on the main thread, while the database queries above run on the
            // caller's dispatcher.
            withContext(Dispatchers.Main) {
                CoverImageUpdater(activity, currentCallbacks).update()
            }
        } catch (e: Throwable) {
        }
    }
}
