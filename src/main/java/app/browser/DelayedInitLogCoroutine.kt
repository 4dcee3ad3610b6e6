/*
 * After a 1234 ms pause, asks the push notifier to show its permission notification if one is
 * needed.
 */
package app.browser

import kotlinx.coroutines.delay
import app.push2.PushNotifier

internal suspend fun DelayedInitLogCoroutine() {
    delay(1234L)
    PushNotifier.showPermissionNotificationIfNeeded("TaskActivity-initView", true)
}
