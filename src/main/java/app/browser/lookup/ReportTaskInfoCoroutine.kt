/*
 * Emits a DownloadKey of the task URL and its info's file name on FlowBus, using an empty name
 * when either is missing.
 */
package app.browser.lookup

import app.core.FlowBus
import app.core3.DownloadKey
import app.download.DownloadTask

internal suspend fun reportTaskInfo(task: DownloadTask) {
    FlowBus.emitToFlow(
        DownloadKey::class.java.name,
        DownloadKey(task.url, task.info()?.fileInfo?.name ?: "")
    )
}
