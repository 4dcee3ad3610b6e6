/*
 * Writes playback details back to any records in the progress list that match a path: file records
 * by data, downloads by filePath. Each match gets the given length and duration when these are not
 * null, plus the current time through setDownloadedSize. It is then saved through its own DAO.
 */
package app.player

import app.core4.DownloadFile
import app.core4.DownloadTaskInfo
import app.core4.FileData
import com.x.secret.browser.db.BrowserDB

/**
 * 更新播放记录
 */
suspend fun VideoViewModel.updatePlaybackRecord(url: String?, contentLength: Long?, duration: Long?) {
    // If progress holds no list yet, nothing is updated.
    val tasks = progress.value as List<DownloadTaskInfo>? ?: return
    val currentTime = System.currentTimeMillis()
    
    for (task in tasks) {
        if (task is FileData && task.data == url) {
            if (contentLength != null) {
                task.setContentLength(contentLength)
            }
            if (duration != null) {
                task.setDuration(duration)
            }
            // Every match in one call gets the same currentTime value, read once before the loop.
            task.setDownloadedSize(currentTime)
            BrowserDB.getDatabase()
                .getFileDao()
                .updateFile(task)
        }
        
        if (task is DownloadFile && task.filePath == url) {
            if (contentLength != null) {
                task.setContentLength(contentLength)
            }
            if (duration != null) {
                task.setDuration(duration)
            }
            task.setDownloadedSize(currentTime)
            BrowserDB.getDatabase()
                .getDownloadDao()
                .updateDownload(task)
        }
    }
}

/** The block the video screen launches to store [position] of [duration] for [path]. */
fun PlaybackRecordUpdater(viewModel: VideoViewModel, path: String?, position: Long?, duration: Long?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { viewModel.updatePlaybackRecord(path, position, duration) }
