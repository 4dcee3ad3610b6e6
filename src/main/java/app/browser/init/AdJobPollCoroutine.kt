package app.browser.init

import app.ads2.AdManager
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.delay

/** Polls the ad state every 333 ms and shows the loading screen once an ad is available. */
suspend fun adJobPollCoroutine(activity: InitActivity, waitFirst: Boolean, ignoreAd: Boolean) {
    // The first check comes 2333 ms after start.
    delay(2000L)
    delay(333L)
    while (true) {
        // While the activity is paused, checks are skipped but polling continues.
        if (!activity.isPaused) {
            // Polling stops without showing loading once the activity is going away.
            if (activity.isDestroyed || activity.isFinishing) return
            val openLoaded = AdManager.isOpenAndInsertLoaded()
            // The preloaded insert only counts when ads are not ignored
            val adAvailable = AdManager.getOpenHolder().currentBid() != null ||
                (AdManager.getInsertPreloadHolder().currentBid() != null && !ignoreAd)
            if (openLoaded || adAvailable) {
                // Loading is shown once, because the poll returns right after it.
                activity.showLoading("pdAdJob")
                return
            }
        }
        delay(333L)
    }
}
