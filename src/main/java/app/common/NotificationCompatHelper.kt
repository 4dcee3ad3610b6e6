package app.common

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Posts the app's own notifications through NotificationManagerCompat. */
class NotificationCompatHelper(private val context: Context) {
    /**
     * Shows [notification] under [id] (a later call with the same id replaces it). Nothing is
     * posted while the user has notifications for the app turned off.
     */
    @SuppressLint("MissingPermission")
    fun show(notification: Notification, id: Number) {
        val manager = NotificationManagerCompat.from(context)
        if (manager.areNotificationsEnabled()) {
            manager.notify(id.toInt(), notification)
        }
    }
}
