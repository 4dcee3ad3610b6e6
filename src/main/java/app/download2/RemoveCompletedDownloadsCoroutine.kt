package app.download2

import kotlinx.coroutines.CoroutineScope
import android.media.MediaScannerConnection
import app.core3.MediaScanCallback
import app.core4.DownloadFile
import app.download.tasks.DownloadNotifier
import app.download3.DownloadHelper
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadActivity
import app.context.AppContext
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Unfinished entries of [list] are handed back to DownloadHelper, finished ones are
 * removed from the database and storage.
 */
internal suspend fun removeCompletedDownloadsCoroutine(list: List<*>, changed: Ref.BooleanRef, activity: DownloadActivity) {
    for (item in list) {
        if (item is DownloadFile) {
            // Unfinished means progress is not 100 and the size is unknown (0) or differs from the
            // downloaded bytes. For example, progress 40 with 1000 of 1000 bytes is removed, but
            // 500 of 1000 is stopped and its row removed.
            if (item.progress != 100 && (item.fileSize == 0L || item.downloadSize != item.fileSize)) {
                DownloadNotifier.cancelNotification(item.taskId)
                DownloadHelper.startFileDownload(activity, item.url, item.name, item.taskId, false)
                continue
            }
            // The notifier key is url and name joined with no separator.
            val taskId = DownloadNotifier.taskIdByKey[item.url + item.name]
            if (taskId != null) {
                DownloadNotifier.cancelNotification(taskId)
            }
            BrowserDB.getInstance().downloadDao().remove(item)
            if (item.fileType == "m3u8") {
                FileUtils.delete(File(item.filePath))
                BrowserDB.getInstance().m3u8Dao().removeByKey(item.url, item.name)
                FileUtils.delete(File(item.filePath).getParentFile())
            } else {
                FileUtils.delete(item.filePath)
            }
            MediaScannerConnection.scanFile(AppContext.getApplication(), arrayOf<String>(item.filePath), null, MediaScanCallback(5))
            // Only removed entries can set changed, and only when FileUtils.j returns true for the old
            // path.
            if (FileUtils.isFileExists(item.filePath)) {
                changed.element = true
            }
        }
    }
    // The reset runs once, on the main thread, after every entry has been handled.
    withContext(Dispatchers.Main, ClearDownloadsCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
}
