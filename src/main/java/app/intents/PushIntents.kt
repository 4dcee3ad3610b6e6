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

    /**
     * InitActivity with KEY_NOTIFY_TYPE [type], KEY_NOTIFY_FROM [statUrl], KEY_NOTIFY_ID [id] and,
     * when [from] is set, KEY_NOTIFY_OTHER; a null [requestCode] picks a random one.
     */
    @JvmStatic
    fun createPendingIntent(from: String?, type: Int, requestCode: Int?, statUrl: Int, id: Int): PendingIntent {
        val context = AppContext.get()
        val intent = Intent(context, InitActivity::class.java).apply {
            putExtra("KEY_NOTIFY_TYPE", type)
            putExtra("KEY_NOTIFY_FROM", statUrl)
            putExtra("KEY_NOTIFY_ID", id)
            if (from != null) putExtra("KEY_NOTIFY_OTHER", from)
        }
        val code = requestCode ?: (Math.random() * 20000).toInt()
        val immutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        return PendingIntent.getActivity(context, code, intent, immutable or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @JvmStatic
    fun getPendingIntent(from: String?, type: Int, requestCode: Int?, statUrl: Int, id: Int): PendingIntent =
        createPendingIntent(from, type, requestCode, statUrl, id)

    /** The same without KEY_NOTIFY_OTHER (the last argument is the callers' unused defaults mask). */
    @JvmStatic
    fun createDefaultPendingIntent(type: Int, statUrl: Int, id: Int, requestCode: Int? = null, mask: Int = 0): PendingIntent =
        createPendingIntent(null, type, requestCode, statUrl, id)
}
