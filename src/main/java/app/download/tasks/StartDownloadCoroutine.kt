/*
 * Emits a DownloadKeyEvent on FlowBus, keyed by the event class name, carrying the task URL and
 * referrer, with 100 and false.
 */
package app.download.tasks

import app.core.FlowBus
import app.core3.DownloadKeyEvent
import app.download.DownloadTask

suspend fun startDownloadCoroutine(request: DownloadTask, urlRef: String) {
    FlowBus.instance.emitToFlow(DownloadKeyEvent::class.java.name, DownloadKeyEvent(request.url, urlRef, 100, false))
}
