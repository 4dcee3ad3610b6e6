package app.push2

import com.x.secret.browser.push.PushTestActivity

import kotlinx.coroutines.delay

/**
 * After an optional 3000 ms delay, sends a typeX push with no package name.
 */
suspend fun PushTestXCoroutine(activity: PushTestActivity) {
    if (activity.delayEnabled) delay(3000)
    PushNotifier2.sendPush(Constants.typeX, null, true)
}
