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
