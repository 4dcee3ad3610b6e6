/*
 * Carries one notification's id, text, optional small, large and big custom layouts and optional
 * target URL.
 */
package app.push2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.widget.RemoteViews
import app.context.AppContext

class NotifyContent(val id: Int, val contentText: String, val smallView: RemoteViews?, val largeView: RemoteViews?, val bigView: RemoteViews?, val targetUrl: String? = null) {
    companion object {
        /**
         * Runs once, when the class is first loaded. Creating a channel whose id already exists
         * does not reset settings the user changed.
         */
        init {
            val channel = NotificationChannel("union", "union_notify", NotificationManager.IMPORTANCE_HIGH)
            channel.enableVibration(true)
            channel.setShowBadge(true)
            val manager = AppContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }
}
