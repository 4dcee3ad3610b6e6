/*
 * Handles taps on the push test screen, choosing an action by the index it was built with. Indices
 * 0–3, 6 and 7 send a test push, first waiting 3 seconds when the activity's delay flag is on.
 * Index 4 opens a fixed download link, and 5 flips that flag and shows its value. Indices 8–12 and
 * any other index each start one of the test coroutines.
 */
package app.push2

import android.content.Intent
import android.net.Uri
import android.view.View
import app.coroutines.CoroutineScopes
import app.ui.binding.PushTestBinding
import com.x.secret.browser.push.PushTestActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Being a (View) -> Unit, an instance can be passed directly where a click lambda is expected.
 */
class PushTestClickListener(
    private val  activity: PushTestActivity,
    private val  index: Int
) : (View) -> Unit {
    override fun invoke(p1: View) {
        when (index) {
            0 -> {
                // delayEnabled is read when the coroutine runs, not at tap time. The tap returns
                // at once and the push is sent later.
                CoroutineScopes.launch { if (activity.delayEnabled) delay(3000L); PushNotifier2.sendPush(sendId, null, true) }
            }
            1 -> {
                CoroutineScopes.launch { if (activity.delayEnabled) delay(3000L); PushNotifier2.sendPush(offsetId, null, true) }
            }
            2 -> {
                CoroutineScopes.launch { if (activity.delayEnabled) delay(3000L); PushNotifier2.sendPush(secondId, null, true) }
            }
            3 -> {
                CoroutineScopes.launch { if (activity.delayEnabled) delay(3000L); PushNotifier2.sendPush(widthId, null, true) }
            }
            4 -> {
                activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://apps.example/download/basic/cur/e6fe20b537c3c2c343f54c205a5bfdcf644f1e90")
                    // NEW_TASK lets the view intent start its handler from the activity in a
                    // separate task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
            }
            5 -> {
                // Affects only pushes whose coroutines start after this toggle. The label is
                // updated at once through the activity's binding, which must be non-null here or
                // the !! throws.
                activity.delayEnabled = !activity.delayEnabled
                (activity.binding!! as PushTestBinding).delayText.text = "是否延迟3秒弹:" + activity.delayEnabled
            }
            6 -> {
                CoroutineScopes.launch { if (activity.delayEnabled) delay(3000L); PushNotifier2.sendPush(periodId, null, true) }
            }
            7 -> {
                CoroutineScopes.launch { if (activity.delayEnabled) delay(3000L); PushNotifier2.sendPush(tailId, null, true) }
            }
            8 -> {
                CoroutineScopes.launch { PushTestXCoroutine(activity) }
            }
            9 -> {
                CoroutineScopes.launch { PushTestYCoroutine(activity) }
            }
            10 -> {
                CoroutineScopes.launch { PushTestUCoroutine(activity) }
            }
            11 -> {
                CoroutineScopes.launch { PushTestVCoroutine(activity) }
            }
            12 -> {
                CoroutineScopes.launch { PushTestPackageCoroutine(activity) }
            }
            else -> {
                // Every index outside 0–12 lands here.
                CoroutineScopes.launch { ScanResultSizeCoroutine(activity) }
            }
        }
    }
}
