/*
 * Emits the same DownloadKeyEvent as the non-secure info variant, the file's URL, path and
 * progress, but with true as the last argument.
 */
package app.download.tasks

import app.core.FlowBus
import app.core3.DownloadKeyEvent
import app.core4.DownloadFile

suspend fun startDownloadInfoSecureCoroutine(downloadInfo: DownloadFile) {
    FlowBus.instance.emitToFlow(DownloadKeyEvent::class.java.name, DownloadKeyEvent(downloadInfo.url, downloadInfo.path, downloadInfo.progress, true))
}
