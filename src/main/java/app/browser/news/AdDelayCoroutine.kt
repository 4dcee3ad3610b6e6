/*
 * Waits until at least two seconds have passed since the activity's start time, then polls briefly
 * for a ready interstitial ad, shows it, and switches the activity to the detail page.
 */
package app.browser.news

import android.os.SystemClock
import app.ads.AdManager
import app.news.NewsPage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

internal class AdDelayCoroutine(
    private val owner: NewsDetailActivity,
) {
    suspend fun run() {
        val minMs = TimeUnit.SECONDS.toMillis(2)
        val elapsed = SystemClock.elapsedRealtime() - owner.startTime
        // For example, 500 ms elapsed sleeps 1500 ms, and 3000 ms elapsed sleeps 0.
        val sleepMs = if (elapsed < minMs) minMs - elapsed else 0L
        if (sleepMs > 0) delay(sleepMs)
        if (!AdManager.isInterstitialReady()) {
            // Polls every 500 ms at most six times, about three seconds, and then shows the ad
            // whether it is ready or not.
            var waited = 0
            while (waited < 6) {
                delay(500)
                if (AdManager.isInterstitialReady()) break
                waited++
            }
        }
        AdManager.showInterstitial(owner, "Ad_News_Open_Insert", false, owner.adShown, AdCallback(owner, 0), false, 36)
        owner.showPage(NewsPage.DETAIL)
    }
}
