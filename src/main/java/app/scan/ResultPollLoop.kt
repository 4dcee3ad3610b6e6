package app.scan

import com.x.secret.browser.ui.scan.ScanResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Calls updateBanner(false) every 30 seconds while the scope is active.
suspend fun runResultPoll(scope: CoroutineScope, activity: ScanResultActivity) {
    while (scope.isActive) {
        // The delay comes first, so the first refresh happens 30 seconds after start rather than
        // at once.
        delay(30000)
        activity.updateBanner(false)
    }
}
