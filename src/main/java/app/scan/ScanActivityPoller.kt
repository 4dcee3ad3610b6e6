package app.scan

import com.x.secret.browser.ui.scan.ScanActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Polls for banner visibility on ScanActivity every 30 seconds. */
suspend fun CoroutineScope.pollBanner(activity: ScanActivity) {
    // Runs until the scope is cancelled; the first showBanner call comes only after 30 seconds.
    while (isActive) {
        delay(30000)
        activity.showBanner(false)
    }
}
