package app.download3

import analytics.Analytics
import app.core4.DownloadFile
import event.DownloadFailedEvent
import util.AppUtils
import app.core.FlowBus

class DownloadFailedJob(
    private val task: DownloadFile
) {
    /**
     * Logs the failure, shows a toast from a resource id, and posts an event that carries only the
     * file name.
     */
    suspend fun run() {
        Analytics.logEvent("FD_Download_result_failed")
        AppUtils.showToast(2131821249)
        FlowBus.post(DownloadFailedEvent::class.java.name, DownloadFailedEvent(task.fileName))
    }
}
