package app.player

import com.x.secret.browser.ui.file.BrowseVideoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Calls [BrowseVideoActivity.showAd] with false every 30 seconds while the scope is active.
 */
class PeriodicRefreshCoroutine(
    private val activity: BrowseVideoActivity,
) {
    /**
     * The first call comes only after 30 seconds. Cancellation is seen at delay or at the loop
     * check.
     */
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(30_000)
            activity.showAd(false)
        }
    }
}
