package app.state

import app.download3.DownloadHelper
import com.x.secret.browser.download.DownloadForegroundService

/**
 * Download service state after a download was deleted while the download service runs: once no
 * download is left running the service stops ([removeNotification]: its notification goes too).
 */
object DownloadServiceState {
    @JvmStatic
    fun setActive(removeNotification: Boolean) {
        if (DownloadHelper.activeTasks.isEmpty() && DownloadForegroundService.isRunning()) {
            DownloadForegroundService.stop(removeNotification)
        }
    }
}
