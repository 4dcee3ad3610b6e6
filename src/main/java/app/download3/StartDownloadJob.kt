/*
 * Starts a download through DownloadHelper after storing false under the Wi-Fi-only key. A
 * DownloadStartEvent is posted afterwards only when wifiOnly is set, so otherwise no start event
 * comes from here.
 */
package app.download3

import event.DownloadStartEvent
import app.video.MediaInfo
import source.DownloadSource
import app.core.FlowBus
import app.core.KeyValueStore

class StartDownloadJob(
    private val url: String,
    private val fileName: String,
    private val info: MediaInfo?,
    private val wifiOnly: Boolean,
    private val source: DownloadSource
) {
    suspend fun run() {
        KeyValueStore.put(false, "KEY_DOWNLOAD_WIFI_ONLY")
        DownloadHelper.startDownload(url, fileName, info, wifiOnly, source)
        if (wifiOnly) {
            FlowBus.post(DownloadStartEvent::class.java.name, DownloadStartEvent(url, fileName))
        }
    }
}
