package app.notifycompat

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

/**
 * Collects a notification's parts as plain properties (small icon, delete intent and flags on
 * [notification]) and builds it with NotificationCompat on the given channel.
 */
class NotificationBuilder(private val context: Context, private val channelId: String) {
    /** Holds the small icon (icon), the delete intent and the flags of the notification to build. */
    val notification = Notification()
    var color: Int = NotificationCompat.COLOR_DEFAULT
    var priority: Int = NotificationCompat.PRIORITY_DEFAULT
    var group: String? = null
    var category: String? = null
    var contentTitle: CharSequence? = null
    var contentText: CharSequence? = null
    var contentView: RemoteViews? = null
    var bigContentView: RemoteViews? = null
    var headsUpContentView: RemoteViews? = null
    private var style: NotificationCompat.Style? = null

    fun setContentText(text: CharSequence?): NotificationBuilder {
        contentText = limitLength(text)
        return this
    }

    fun setStyle(style: NotificationCompat.Style?): NotificationBuilder {
        this.style = style
        return this
    }

    fun setFlag(flag: Int, on: Boolean): NotificationBuilder {
        notification.flags = if (on) notification.flags or flag else notification.flags and flag.inv()
        return this
    }

    fun build(): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setColor(color)
            .setPriority(priority)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setStyle(style)
        val deleteIntent: PendingIntent? = notification.deleteIntent
        if (deleteIntent != null) builder.setDeleteIntent(deleteIntent)
        group?.let { builder.setGroup(it) }
        category?.let { builder.setCategory(it) }
        contentView?.let { builder.setCustomContentView(it) }
        bigContentView?.let { builder.setCustomBigContentView(it) }
        headsUpContentView?.let { builder.setCustomHeadsUpContentView(it) }
        return builder.build().also { it.flags = it.flags or notification.flags }
    }

    companion object {
        private const val MAX_LENGTH = 5 * 1024

        /** Texts longer than the platform keeps are cut to 5120 characters. */
        @JvmStatic
        fun limitLength(text: CharSequence?): CharSequence? =
            if (text != null && text.length > MAX_LENGTH) text.subSequence(0, MAX_LENGTH) else text
    }
}
