/*
 * Records a finished download only when the task has both a file name and a local file path. It
 * then calls DownloadHelper.onDownloadFinished and emits a DownloadFinishedEvent on FlowBus, keyed
 * by the event class name.
 */
package app.browser.lookup

import app.core.FlowBus
import app.core3.DownloadFinishedEvent
import app.download.DownloadTask
import app.download3.DownloadHelper

internal suspend fun recordDownload(task: DownloadTask) {
    val fileName = task.fileInfo.name
    val localFile = task.localFile()
    val absolutePath = localFile?.absolutePath
    val url = task.url
    if (fileName != null && absolutePath != null) {
        // 记录下载完成
        DownloadHelper.onDownloadFinished(url, fileName, absolutePath)
        // 发射下载完成事件
        FlowBus.emitToFlow(
            DownloadFinishedEvent::class.java.name,
            DownloadFinishedEvent(url, fileName, absolutePath, fileName)
        )
    }
}
