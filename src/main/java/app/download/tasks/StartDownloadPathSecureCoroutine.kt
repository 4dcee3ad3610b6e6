/*
 * Emits a DownloadKeyEvent with the task URL, path and retries count, like the non-secure path
 * variant but with true as the last argument.
 */
package app.download.tasks

import app.core.FlowBus
import app.core3.DownloadKeyEvent
import app.download.DownloadTask

suspend fun startDownloadPathSecureCoroutine(request: DownloadTask, path: String, retries: Int) {
    FlowBus.instance.emitToFlow(DownloadKeyEvent::class.java.name, DownloadKeyEvent(request.url, path, retries, true))
}
