package app.browser

import app.coroutines.CoroutineDelay
import app.push2.PushNotifier

internal suspend fun DelayedInitLogCoroutine() {
    // Waits 1234 ms before the permission notification check, tagged with its caller.
    CoroutineDelay.delay(1234L)
    PushNotifier.showPermissionNotificationIfNeeded("TaskActivity-initView", true)
}
