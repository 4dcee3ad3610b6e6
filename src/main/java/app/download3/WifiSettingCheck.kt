/*
 * Turns the Wi-Fi-only download setting off, then runs the callback.
 */
package app.download3

import app.core.KeyValueStore

class WifiSettingCheck(private val callback: suspend () -> Unit) {
    suspend fun run() {
        KeyValueStore.putValue(false, "KEY_DOWNLOAD_WIFI_ONLY")
        callback()
    }
}
