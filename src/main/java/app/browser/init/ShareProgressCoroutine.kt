/*
 * Steps the progress bar from 0 to 99 every 50 ms, about five seconds per pass, restarting at 0
 * until the scope is cancelled.
 */
package app.browser.init

import com.x.secret.browser.ui.init.OpenSharingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Advances the sharing progress bar. */
class ShareProgressCoroutine(val activity: OpenSharingActivity) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            for (i in 0 until 100) {
                delay(50L)
                activity.binding!!.progressBar.progress = i
            }
        }
    }
}
