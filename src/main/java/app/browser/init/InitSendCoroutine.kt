package app.browser.init

import app.tasks.ActivityTask
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.delay

/** After a short delay, hands a task carrying the payload to [InitActivity.launchSync]. */
class InitSendCoroutine(
    val hostActivity: InitActivity,
    val payload: String,
) {
    suspend fun run() {
        // Cancellation during this 111 ms delay skips the task, so launchSync never gets the
        // payload.
        delay(111L)
        hostActivity.launchSync(ActivityTask(5, hostActivity, payload))
    }
}
