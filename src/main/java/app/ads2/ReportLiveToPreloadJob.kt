/*
 * After 55 seconds, asks AdManager to preload under the liveToPreloadedAdvertising tag.
 */
package app.ads2

import kotlinx.coroutines.delay

class ReportLiveToPreloadJob() {

    suspend fun run() {
        delay(55_000)
        AdManager.preloadInDaytime("liveToPreloadedAdvertising")
    }
}
