/*
 * Copies progress and status from the event, and size, downloaded and speed figures from the fresh
 * DownloadFile, onto this list item. It then redraws the item's row at index.
 */
package app.download2

import app.core3.DownloadKeyEvent
import app.core4.DownloadFile

fun DownloadFile.updateItem(
    event: DownloadKeyEvent,
    downloadFile: DownloadFile,
    downloadAdapter: DownloadAdapter,
    index: Int
) {
    progress = event.progress
    if (event.completed) {
        status = 3
    } else {
        status = 2
    }
    setSize(downloadFile.size)
    setDownloaded(downloadFile.downloaded)
    // This check reads downloadFile.progress, not the event. When it is 100, status becomes 4 and
    // overrides the 2 or 3 set above.
    if (downloadFile.progress == 100) {
        status = 4
    }
    averageSpeed = downloadFile.averageSpeed
    speed = downloadFile.speed
    downloadAdapter.notifyItemChanged(index)
}
