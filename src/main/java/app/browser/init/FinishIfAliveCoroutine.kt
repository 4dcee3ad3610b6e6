package app.browser.init

import android.app.Activity
import kotlinx.coroutines.delay

/** Finishes [activity] after a short delay unless it is already going away. */
suspend fun finishIfAliveCoroutine(activity: Activity) {
    // State is rechecked after the wait, since the activity may have closed meanwhile.
    delay(301L)
    if (!activity.isDestroyed && !activity.isFinishing) activity.finish()
}
