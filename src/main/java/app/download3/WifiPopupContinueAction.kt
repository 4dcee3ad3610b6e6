/*
 * Handles the continue choice of the Wi-Fi popup: it launches StartDownloadJob in the app scope
 * and logs the analytics event right away, without waiting for the download to start.
 */
package app.download3

import app.analytics.AnalyticsReporter
import kotlinx.coroutines.launch
import app.video.MediaInfo
import source.DownloadSource
import app.core.AppUiUtilsKt

class WifiPopupContinueAction(
    private val url: String,
    private val fileName: String,
    private val info: MediaInfo?,
    private val wifiOnly: Boolean,
    private val source: DownloadSource
) {
    operator fun invoke() {
        AppUiUtilsKt.scope.launch {
            StartDownloadJob(url, fileName, info, wifiOnly, source).run()
        }
        AnalyticsReporter.logEvent("Wifi_popup_continue")
    }
}
