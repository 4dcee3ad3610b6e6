/*
 * Emits a DownloadKeyEvent on FlowBus, keyed by the event class name, carrying the file's URL,
 * path and progress, with false.
 */
package app.download.tasks

import app.core.FlowBus
import app.core3.DownloadKeyEvent
import app.core4.DownloadFile

suspend fun startDownloadInfoCoroutine(downloadInfo: DownloadFile) {
    FlowBus.instance.emitToFlow(DownloadKeyEvent::class.java.name, DownloadKeyEvent(downloadInfo.url, downloadInfo.path, downloadInfo.progress, false))
}
