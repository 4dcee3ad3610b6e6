package compat

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Removes the app's posted notifications by id. */
class NotificationCompatHelper(context: Context) {
    private val manager = NotificationManagerCompat.from(context)

    fun cancel(id: Int) {
        manager.cancel(id)
    }
}
