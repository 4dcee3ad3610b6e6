/*
 * Emits a DownloadKeyEvent with the file's URL, the referrer as the second value, 100 and false;
 * the file's path and progress are not used.
 */
package app.download.tasks

import app.core.FlowBus
import app.core3.DownloadKeyEvent
import app.core4.DownloadFile

suspend fun startDownloadWithRefCoroutine(downloadInfo: DownloadFile, urlRef: String) {
    FlowBus.instance.emitToFlow(DownloadKeyEvent::class.java.name, DownloadKeyEvent(downloadInfo.url, urlRef, 100, false))
}
