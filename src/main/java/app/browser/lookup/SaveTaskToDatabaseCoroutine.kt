/*
 * Upserts a download row for a task. It first looks up a row by URL and file name. If one is found
 * it refreshes its path, extension and byte counts; otherwise it inserts a new row with referer,
 * task id, state 0 and creation time.
 */
package app.browser.lookup

import app.core.UrlUtils
import app.core4.DownloadFile
import app.download.DownloadTask
import com.x.secret.browser.db.BrowserDB
import app.video.VideoDetector

internal suspend fun saveTaskToDatabase(task: DownloadTask?) {
    val url: String? = task?.url
    val name: String? = task?.fileInfo?.name
    var existingFile: DownloadFile? = null
    if (task != null && url != null && name != null) {
        existingFile = BrowserDB.getInstance().downloadDao().findByUrlAndName(url, name)
    }

    // A found row is always updated, but its fields are refreshed only for a non-null task; a null
    // task with no row found does nothing.
    if (existingFile != null) {
        if (task != null) {
            // The path joins saveDir and the stored row's name with "/", so saveDir /dl and name
            // a.mp4 give /dl/a.mp4.
            existingFile.path = task.saveDir.toString() + "/" + existingFile.name
            existingFile.extension = UrlUtils.getFileExtension(existingFile.name)
            // Byte counts fall back to 0 when task.info() is null.
            existingFile.downloaded = task.info()?.downloaded ?: 0
            existingFile.total = task.info()?.total ?: 0
        }
        BrowserDB.getInstance().downloadDao().update(existingFile)
    } else if (task != null) {
        val newFile = DownloadFile()
        newFile.url = task.url
        // The referer is looked up in VideoDetector.referers by URL and stays null when none was
        // recorded.
        newFile.referer = VideoDetector.referers[newFile.url]
        newFile.name = task.fileInfo.name.toString()
        newFile.path = task.saveDir.toString() + "/" + newFile.name
        newFile.extension = UrlUtils.getFileExtension(newFile.name)
        newFile.downloaded = task.info()?.downloaded ?: 0
        newFile.total = task.info()?.total ?: 0
        newFile.taskId = task.id.toLong()
        newFile.state = 0
        newFile.createdAt = System.currentTimeMillis()
        BrowserDB.getInstance().downloadDao().insert(newFile)
    }
}
