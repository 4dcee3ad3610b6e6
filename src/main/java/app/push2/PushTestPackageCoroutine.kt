package app.push2

import com.x.secret.browser.push.PushTestActivity

import kotlinx.coroutines.delay

/**
 * After an optional 3000 ms delay, sends a package-type push carrying the activity's package name.
 */
suspend fun PushTestPackageCoroutine(activity: PushTestActivity) {
    if (activity.delayEnabled) delay(3000)
    PushNotifier2.sendPush(Constants.packageType, activity.packageName, true)
}
