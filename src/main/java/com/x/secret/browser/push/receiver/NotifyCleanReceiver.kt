package com.x.secret.browser.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.analytics.AnalyticsReporter

/**
 * Delete intent of the app's notifications (extra KEY_NOTIFY_ID): the user swiped one away, so it is
 * reported and its id is cleared from the notification manager.
 */
class NotifyCleanReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val id = intent?.getIntExtra("KEY_NOTIFY_ID", 0) ?: return
        AnalyticsReporter.trackEvent("XB_push_delete", id.toString())
        NotificationManagerCompat.from(context).cancel(id)
    }
}
