/*
 * Receiver that watches ACTION_CLOSE_SYSTEM_DIALOGS. For the homekey, recentapps or fs_gesture
 * reasons, it schedules an ActionRunnable with code 18 on the main thread 500 ms later. It removes
 * any pending run before posting, so a burst of such broadcasts fires the action once, 500 ms
 * after the last.
 */
package app.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.callbacks.ScreenActionRunnable as ActionRunnable

class SystemDialogReceiver : BroadcastReceiver() {

    var lastHomeTime = 0L
    val handler = Handler(Looper.getMainLooper())
    val homeRunnable = ActionRunnable(this, 18)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return

        val action = intent.action
        if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            // Any other reason, or a missing extra, matches no branch and does nothing.
            when (intent.getStringExtra("reason")) {
                "homekey", "recentapps", "fs_gesture" -> {
                    handler.removeCallbacks(homeRunnable)
                    handler.postDelayed(homeRunnable, 500)
                }
            }
        }
    }

    companion object {
        const val IDLE_STATE = 0
    }
}
