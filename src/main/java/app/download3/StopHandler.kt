package app.download3

import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ends a stopped (paused or failed) HLS download: tells [callback] on the main thread whether the
 * download's row is gone, so a deleted download gets no paused or failed notification.
 */
class StopHandler(
    val task: DownloadFile,
    val callback: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val deleted = withContext(Dispatchers.IO) {
            BrowserDB.getInstance().downloadDao().find(task.url, task.fileName) == null
        }
        withContext(Dispatchers.Main) {
            callback(deleted)
        }
    }
}
