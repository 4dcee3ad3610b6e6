/*
 * Emits a DownloadKeyEvent on FlowBus with the task URL, the given path and the retries count as
 * the third argument, with false.
 */
package app.download.tasks

import app.core.FlowBus
import app.core3.DownloadKeyEvent
import app.download.DownloadTask

suspend fun startDownloadPathCoroutine(request: DownloadTask, path: String, retries: Int) {
    FlowBus.instance.emitToFlow(DownloadKeyEvent::class.java.name, DownloadKeyEvent(request.url, path, retries, false))
}
