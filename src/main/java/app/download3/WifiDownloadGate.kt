/*
 * Runs the download callback at once unless the Wi-Fi-only setting is on and Wi-Fi is not
 * connected. In that case it shows the Wi-Fi prompt on the main thread and leaves the callback to
 * that prompt.
 */
package app.download3

import androidx.fragment.app.FragmentActivity
import app.core.KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WifiDownloadGate(
    private val activity: FragmentActivity,
    private val callback: suspend () -> Unit,
) {

    suspend fun run() {
        val isWifiOnly = KeyValueStore.getBoolean("KEY_DOWNLOAD_WIFI_ONLY", false)
        if (isWifiOnly && !com.blankj.utilcode.util.NetworkUtils.isWifiConnected()) {
            withContext(Dispatchers.Main) { WifiPopupSuspend(activity, callback).run() }
            return
        } else {
            callback()
            return
        }
    }
}
