/*
 * Finishes a playlist download by marking the task done, logging it and swapping its notification.
 * It then removes segment files and the list files kept in the source's uuid directory. Without
 * saveToMedia it only announces the result and runs cleanupStep on the main thread. Otherwise it
 * asks the media scanner to index the files. When the path is not null, it also points the task at
 * that mp4, saves the task and the record, and announces the rename. It then runs muxStep and
 * deletes the uuid directory.
 */
package app.download3

import android.media.MediaScannerConnection
import app.context.AppContext
import app.core.FlowBus
import app.core3.DownloadEvent
import app.core3.MediaScanCallback
import app.core4.BookmarkRecord
import app.core4.DownloadFile
import app.download.tasks.DownloadNotifier
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class VideoDownloadTask(
    private val task: DownloadFile,
    private val source: BookmarkRecord,
    private val mode: Int,
    private val saveToMedia: Boolean,
    private val path: String?
) {
    suspend fun run() {
        task.status = 4
        task.progress = 100
        PlaylistLog.onComplete(task, source)
        DownloadNotifier.cancelNotification(task.notificationId)
        FileOperations.removeSegments(mode)
        DownloadNotifier.showDownloadStarted(task)
        val uuid = source.uuid
        // The source's uuid serves as the directory that holds these list files.
        val file = File(uuid, "m3u8.list")
        com.blankj.utilcode.util.FileUtils.delete(file)
        val file2 = File(uuid, "audioList.list")
        com.blankj.utilcode.util.FileUtils.delete(file2)
        val file3 = File(uuid, "subtitleList.list")
        com.blankj.utilcode.util.FileUtils.delete(file3)
        // Taken before the rename so that the event carries both the old and the new file name.
        val oldName = task.fileName
        if (!saveToMedia) {
            FlowBus.emitToFlow(DownloadEvent::class.java.name,
                DownloadEvent(task.id, oldName, task.filePath, task.fileName))
            withContext(Dispatchers.Main) { cleanupStep(task) }
            return
        }
        // listOfNotNull drops a null uuid or path, so the scanner gets only the entries that are
        // set.
        MediaScannerConnection.scanFile(AppContext.getApplication(), listOfNotNull(source.uuid, path).toTypedArray(), null, MediaScanCallback(3))
        // With no path the run ends after the scan, and the task and record are not saved.
        if (path == null) return
        task.filePath = path
        task.rename(File(path).name)
        task.fileType = "mp4"
        val browserDB = BrowserDB
        browserDB.getInstance().downloadFileDao().update(task)
        browserDB.getInstance().bookmarkRecordDao().update(source)
        FlowBus.emitToFlow(DownloadEvent::class.java.name,
            DownloadEvent(task.id, oldName, path, task.fileName))
        withContext(Dispatchers.Main) { muxStep(task, oldName) }
        val dir = source.uuid
        if (dir != null) {
            // Errors while deleting are swallowed, so runningJob is still cleared.
            try {
                com.blankj.utilcode.util.FileUtils.delete(File(dir))
            } catch (_: Throwable) {
            }
        }
        task.runningJob = null
    }
}
