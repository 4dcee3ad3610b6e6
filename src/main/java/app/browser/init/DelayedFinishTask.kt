/*
 * Suspends for 300 ms, then calls InitWebViewActivity.onDelayedFinish unless the activity is
 * already finishing.
 */
package app.browser.init

import com.x.secret.browser.ui.init.InitWebViewActivity
import kotlinx.coroutines.delay

class DelayedFinishTask(
    private val activity: InitWebViewActivity
) {
    suspend fun run() {
        delay(300)
        if (activity.isFinishing) return
        InitWebViewActivity.onDelayedFinish(activity)
    }
}
