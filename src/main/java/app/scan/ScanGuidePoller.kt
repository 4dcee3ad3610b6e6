package app.scan

import com.x.secret.browser.ui.scan.ScanGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Polls for ad visibility on ScanGuideActivity every 30 seconds. */
suspend fun CoroutineScope.pollScanGuideBanner(activity: ScanGuideActivity) {
    // Runs until the scope is cancelled; the first loadBanner call comes only after 30 seconds.
    while (isActive) {
        delay(30000)
        activity.loadBanner(false)
    }
}

/** The guide screen's banner refresh loop as a coroutine body. */
class ScanGuidePoller(private val activity: ScanGuideActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.pollScanGuideBanner(activity)
}
