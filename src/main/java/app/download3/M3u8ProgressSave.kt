package app.download3

import app.core.FlowBus
import app.core3.DownloadKey
import app.core4.BookmarkRecord
import app.core4.DownloadFile
import app.download.tasks.DownloadNotifier

/**
 * Saves an HLS download's file row and playlist record after a segment or status change, and tells
 * the download list about it (DownloadKey). While the download runs (status 2) its progress
 * notification is refreshed too.
 */
internal suspend fun M3u8DownloadTask(file: DownloadFile, record: BookmarkRecord) {
    HlsDownloadTask.saveState(file, record)
    if (file.status == 2) {
        DownloadNotifier.updateDownloadNotification(file, 2)
    }
    FlowBus.emitToFlow(DownloadKey::class.java.name, DownloadKey(file.url, file.fileName))
}
