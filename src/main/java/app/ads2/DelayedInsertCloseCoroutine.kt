package app.ads2

import com.x.secret.browser.mediation.InsertAdActivity
import kotlinx.coroutines.delay

/**
 * Delays the insert close action. Checks if the interstitial activity is still
 * showing after the delay; if so, marks it as loaded and notifies the scan state.
 */
internal suspend fun delayedInsertClose(scanState: ScanState?) {
    // After 5000 ms, an interstitial that still reports showing is treated as closed: it is marked
    // loaded and insertShowing is cleared.
    delay(5000)
    if (InsertAdActivity.interstitialShowing) {
        InsertAdActivity.interstitialLoaded = true
        val adConfig = AdManager.adConfig
        AdManager.insertShowing = false
        if (scanState != null) {
            scanState.onAdClose()
        }
    }
}
