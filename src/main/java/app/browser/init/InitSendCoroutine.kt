package app.browser.init

import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.delay

/** After a short delay, runs the next launch step ([InitActivityAction] kind 2) once the activity is resumed. */
class InitSendCoroutine(
    val hostActivity: InitActivity,
    val payload: String,
) {
    suspend fun run() {
        // Cancellation during this 111 ms delay skips the step; the payload names the caller.
        delay(111L)
        hostActivity.runWhenResumed { InitActivityAction(hostActivity, 2)() }
    }
}
