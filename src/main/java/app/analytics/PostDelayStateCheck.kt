/*
 * Waits 3 seconds, then decides whether pending events can be uploaded, doing nothing while
 * AnalyticsReporter.isRegistering is set.
 */
package app.analytics

import app.ads.AdIdStore
import app.context.AppContext
import app.coroutines.CoroutineScopes
import app.push.WifiStateChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PostDelayStateCheck(
    private val onReady: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000L)
        // With no key or no connection, the flag is cleared and the check stops. A registered
        // value that is null or false leads to register() instead. Only when registered is true
        // does the check set the flag and launch UploadPendingItems, which clears the flag again
        // if nothing is pending.
        if (!AnalyticsReporter.isRegistering) {
            if (AdIdStore.loadKey(AppContext.getApplicationContext()).isEmpty()) {
                AnalyticsReporter.isRegistering = false
            } else if (!WifiStateChecker.isConnected(AppContext.getApplicationContext())) {
                AnalyticsReporter.isRegistering = false
            } else if (AnalyticsReporter.registered != true) {
                AnalyticsReporter.register()
                AnalyticsReporter.isRegistering = false
            } else {
                AnalyticsReporter.isRegistering = true
                CoroutineScopes.scope.launch(block = UploadPendingItems(onReady))
            }
        }
    }
}
