/*
 * Requests a download by posting a DownloadRequestEvent with the source and URL on FlowBus.
 */
package app.download3

import event.DownloadRequestEvent
import source.DownloadSource
import app.core.FlowBus

class EnqueueTaskJob(
    private val source: DownloadSource,
    private val url: String
) {
    suspend fun run() {
        FlowBus.post(DownloadRequestEvent::class.java.name, DownloadRequestEvent(source, url))
    }
}
