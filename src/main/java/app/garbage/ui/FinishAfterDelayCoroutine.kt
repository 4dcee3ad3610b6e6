/*
 * After a one-second pause, opens GarbageEndActivity with the activity's totalSize as the
 * intent_trash_result_size extra. It shows the Ad_Clean_Finish_Insert ad unless excellentState is
 * set, then finishes the current screen.
 */
package app.garbage.ui

import android.content.Intent
import app.ads2.AdManager
import com.x.secret.browser.ui.garbage.ui.GarbageEndActivity
import com.x.secret.browser.ui.garbage.ui.GarbageNextActivity
import kotlinx.coroutines.delay

suspend fun finishAfterDelay(activity: GarbageNextActivity) {
    delay(1000L)
    // The check comes after the wait, so nothing starts if isActivityGone turned true during that
    // second.
    if (activity.isActivityGone()) {
        return
    }
    val finishSize: Long = activity.totalSize
    val intent = Intent(activity, GarbageEndActivity::class.java)
    intent.putExtra("intent_trash_result_size", finishSize)
    activity.startActivity(intent)
    if (!activity.excellentState) {
        AdManager.showInsert(activity, "Ad_Clean_Finish_Insert")
    }
    activity.finish()
}
