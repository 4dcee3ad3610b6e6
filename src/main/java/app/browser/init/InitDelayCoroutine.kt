package app.browser.init

import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.delay

/** Shows the splash view after a short delay, then proceeds once the application is initialized. */
class InitDelayCoroutine(
    val hostActivity: InitActivity,
) {
    suspend fun run() {
        delay(500L)
        InitActivity.requireBinding(hostActivity).pbWelcome.alpha = 1f
        // reloadOnResume is set before proceeding, so this step runs at most once.
        if (!hostActivity.reloadOnResume) {
            hostActivity.reloadOnResume = true
            if (BaseApplication.isInitialized) {
                hostActivity.loadOrProceed()
            } else {
                // Before the application is initialized, proceedPending records that proceeding is
                // still owed.
                hostActivity.pendingLaunch = true
            }
        }
    }
}
