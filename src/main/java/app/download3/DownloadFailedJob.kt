/*
 * Reports a failed download: it logs an analytics event, shows a toast, then posts a
 * DownloadFailedEvent with the task's file name on FlowBus.
 */
package app.download3

import app.analytics.AnalyticsReporter
import app.core4.DownloadFile
import app.core3.DownloadFailedEvent
import app.core.AppUiUtilsKt
import app.core.FlowBus

class DownloadFailedJob(
    private val task: DownloadFile
) {
    suspend fun run() {
        AnalyticsReporter.logEvent("FD_Download_result_failed")
        AppUiUtilsKt.showToast(2131821249)
        FlowBus.post(DownloadFailedEvent::class.java.name, DownloadFailedEvent(task.fileName))
    }
}
