package downloadjobs

import android.media.MediaScannerConnection
import app.context.AppContext
import app.core3.MediaScanCallback
import app.core4.DownloadFile
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Launched when a finished download of the tab is deleted: the file (an m3u8 download's folder and
 * segment row too) and its row are removed, the media store is told, and the entry leaves the list.
 */
class DeleteFinishedJob(
    val fragment: DownloadTabFragment,
    val task: DownloadFile,
    val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            if (task.fileType == "m3u8") {
                FileUtils.delete(File(task.filePath))
                BrowserDB.getInstance().m3u8Dao().removeByKey(task.url, task.name)
                FileUtils.delete(File(task.filePath).parentFile)
            } else {
                FileUtils.delete(task.filePath)
            }
            BrowserDB.getInstance().downloadDao().remove(task)
            MediaScannerConnection.scanFile(AppContext.getApplication(), arrayOf(task.filePath), null, MediaScanCallback(8))
        }
        fragment.viewModel.removeFile(task)
    }
}
