package app.startup

import app.core.FlowBus
import app.core.appScope
import app.core3.DownloadRequest
import app.core4.BookmarkRecord
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.launch

/**
 * Told the outcome of the mp4 conversion of a finished HLS download (task, its playlist record
 * request, segment group taskId): success with the mp4's path, success with no path (the playlist
 * is kept), or failure (no playlist file). The row is saved with its final state and the lists
 * are told through a DownloadRequest event (name and path set only when the file became an mp4).
 */
class ConvertCallback(
    val task: DownloadFile,
    val request: BookmarkRecord,
    val taskId: Int
) : (Boolean, String?) -> Unit {

    override fun invoke(success: Boolean, outputPath: String?) {
        val fileName = task.fileName
        val directory = task.parentId
        var newName: String? = null
        if (!success) {
            task.state = 9
        } else {
            task.state = 4
            task.progress = 100
            if (outputPath != null) {
                val out = File(outputPath)
                newName = out.name
                task.fileName = out.name
                task.filePath = outputPath
                task.fileType = "mp4"
                task.contentLength = out.length()
                task.downloadSize = out.length()
                task.bookmark = null
            }
        }
        val path = task.filePath
        appScope.launch {
            BrowserDB.getInstance().downloadDao().update(task)
            FlowBus.emitToFlow(DownloadRequest::class.java.name, DownloadRequest(fileName, directory, newName, path))
        }
    }
}
