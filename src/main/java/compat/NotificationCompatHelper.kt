package compat

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Removes the app's posted notifications by id. */
class NotificationCompatHelper(context: Context) {
    val manager = NotificationManagerCompat.from(context)

    /** Posts [notification] under [id]. */
    @SuppressLint("MissingPermission")
    fun notify(notification: Notification, id: Int) {
        manager.notify(id, notification)
    }

    fun cancel(id: Int) {
        manager.cancel(id)
    }
}
