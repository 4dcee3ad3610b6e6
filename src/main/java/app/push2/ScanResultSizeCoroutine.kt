package app.push2

import app.core.KeyValueStore

import com.x.secret.browser.push.PushTestActivity

import kotlinx.coroutines.delay

/**
 * After an optional 3000 ms delay, logs 1024 × 1024 × 1000 = 1,048,576,000 under scan_result_size,
 * then sends a scan-type push.
 */
suspend fun ScanResultSizeCoroutine(activity: PushTestActivity) {
    if (activity.delayEnabled) delay(3000)
    KeyValueStore.logLong(1024L * 1024 * 1000, "scan_result_size")
    PushNotifier2.sendPush(Constants.scanType, null, true)
}
