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

/** The result screen's banner refresh loop as a coroutine body. */
internal class ResultPollLoop(
    private val activity: ScanResultActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runResultPoll(scope, activity)
}
