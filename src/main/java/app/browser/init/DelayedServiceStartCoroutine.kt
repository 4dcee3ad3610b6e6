package app.browser.init

import com.x.secret.browser.push.service.ForegroundService
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.delay

/** Starts the foreground service after a short delay. */
suspend fun delayedServiceStartCoroutine(activity: InitActivity) {
    // Cancelling the coroutine during this 1.5 second wait skips the start.
    delay(1500L)
    ForegroundService.startForegroundIfNeeded(activity)
}
