/*
 * Reports a failed download in order: an analytics event, a failure toast, then a
 * DownloadFailedEvent carrying the file name (empty when null) and a DownloadStatusEvent(false),
 * both emitted on FlowBus.
 */
package app.browser.lookup

import app.analytics.AnalyticsReporter
import app.core.FlowBus
import app.core.showToastResId
import app.core3.DownloadFailedEvent
import app.core3.DownloadStatusEvent
import app.download.DownloadTask
import com.x.secret.browser.R

internal suspend fun reportFailure(task: DownloadTask) {
    AnalyticsReporter.trackEvent("Download_result_failed")
    showToastResId(R.string.download_failed)
    FlowBus.emitToFlow(
        DownloadFailedEvent::class.java.name,
        DownloadFailedEvent(task.fileInfo.name ?: "")
    )
    FlowBus.emitToFlow(
        DownloadStatusEvent::class.java.name,
        DownloadStatusEvent(false)
    )
}
