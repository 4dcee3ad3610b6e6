/*
 * Polls PermissionHelper every 1.5 seconds and, once checkNotificationPermission(false, 3) passes,
 * restarts the owner's own activity class from the application context. If skipReport is false at
 * any check, the loop returns and nothing is relaunched.
 */
package app.core

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.context.AppContext
import kotlinx.coroutines.delay
import app.push.PermissionHelper

/**
 * 每 1.5 秒检查一次，检查通过后重新启动该 Activity。
 */
suspend fun activityRelaunchCoroutine(fragment: androidx.lifecycle.LifecycleOwner) {
    while (true) {
        if (!PermissionHelper.skipReport) {
            return
        }
        delay(1500L)
        if (PermissionHelper.checkNotificationPermission(false, 3)) {
            break
        }
    }
    // runCatching swallows the ClassCastException thrown when the owner is not an
    // AppCompatActivity, and any failure from startActivity.
    runCatching {
        val activity = fragment as AppCompatActivity
        val intent = Intent(
            AppContext.get(),
            activity.javaClass
        )
        // NEW_TASK | CLEAR_TOP | SINGLE_TOP
        intent.addFlags(872415232)
        AppContext.get().startActivity(intent)
    }
}
