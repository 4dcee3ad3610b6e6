package app.intents

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import app.context.AppContext
import com.x.secret.browser.ui.init.InitActivity

/** Click intents of the app's notifications: InitActivity with the push's type, source and id. */
object PushIntents {

    /** Opens InitActivity with KEY_NOTIFY_TYPE [type], KEY_NOTIFY_FROM [from] and KEY_NOTIFY_ID [id]. */
    @JvmStatic
    fun clickIntent(type: Int, from: Int, id: Int, requestCode: Int): PendingIntent {
        val context = AppContext.get()
        val intent = Intent(context, InitActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("KEY_NOTIFY_TYPE", type)
            putExtra("KEY_NOTIFY_FROM", from)
            putExtra("KEY_NOTIFY_ID", id)
        }
        val immutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        return PendingIntent.getActivity(context, requestCode, intent, immutable or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
