/*
 * Waits 1234 ms, then refreshes the notification, tagging the call GarbageNextActivity-initView.
 */
package app.garbage.ui

import app.push2.PushNotifier
import kotlinx.coroutines.delay

suspend fun initView() {
    delay(1234L)
    PushNotifier.refreshNotification("GarbageNextActivity-initView", true)
}
