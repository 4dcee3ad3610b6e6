/*
 * Walks a list for the download tab, stopping unfinished downloads and deleting finished ones from
 * the database and storage, then resets the tab on the main thread. Entries that are not
 * DownloadFile are skipped. The changed flag is shared with the caller and is set only for removed
 * entries whose path still exists after deletion.
 */
package app.download2

import kotlinx.coroutines.CoroutineScope
import android.media.MediaScannerConnection
import app.core3.MediaScanCallback
import app.core4.DownloadFile
import app.download.tasks.DownloadNotifier
import app.download3.DownloadHelper
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import app.context.AppContext
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeCompletedFragmentCoroutine(list: List<*>, changed: Ref.BooleanRef, fragment: DownloadTabFragment) {
    for (item in list) {
        if (item is DownloadFile) {
            // The same finished test as the activity version. Here the stop goes through the
            // application context, and the partial file is deleted too.
            if (item.progress != 100 && (item.fileSize == 0L || item.downloadSize != item.fileSize)) {
                DownloadNotifier.cancelNotification(item.taskId)
                DownloadHelper.startFileDownload(AppContext.getApplication(), item.url, item.name, item.taskId, true)
                // Unfinished entries skip all of the cleanup below, so their download row and m3u8
                // row are kept.
                continue
            }
            // The notifier's task id is looked up by url and name joined together, and no
            // notification is cancelled when there is no mapping.
            val taskId = DownloadNotifier.taskIdByKey[item.url + item.name]
            if (taskId != null) {
                DownloadNotifier.cancelNotification(taskId)
            }
            // Here the download row is removed before the files, while
            // deleteDownloadEntryCoroutine deletes the files first.
            BrowserDB.getInstance().downloadDao().remove(item)
            if (item.fileType == "m3u8") {
                FileUtils.delete(File(item.filePath))
                BrowserDB.getInstance().m3u8Dao().removeByKey(item.url, item.name)
                FileUtils.delete(File(item.filePath).getParentFile())
            } else {
                FileUtils.delete(item.filePath)
            }
            // The old path is scanned after deletion so the media store can update its record of
            // it.
            MediaScannerConnection.scanFile(AppContext.getApplication(), arrayOf<String>(item.filePath), null, MediaScanCallback(7))
            if (FileUtils.isFileExists(item.filePath)) {
                changed.element = true
            }
        }
    }
    // The reset runs once, after the whole list has been processed.
    withContext(Dispatchers.Main, ResetDownloadTabCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
}
