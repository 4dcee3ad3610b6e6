/*
 * Waits a fixed delay, then asks PushNotifier to refresh the notification named BaseEndActivity.
 */
package app.browser

import kotlinx.coroutines.delay
import app.push2.PushNotifier

 suspend fun baseEndLogger() {
    delay(956)
    PushNotifier.refreshNotification("BaseEndActivity", true)
}
