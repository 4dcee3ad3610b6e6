/*
 * Builds the daily re-engagement notification content. Three RemoteViews sizes share the title,
 * message and a default tap intent of TYPE_X. The larger two get an "open now" button label and
 * the small one the build time. Building it also records the day and sends the show event.
 */
package notification

import android.content.Context
import android.widget.RemoteViews
import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import app.context.AppContext
import app.core.KeyValueStore
import app.intents.PushIntents
import app.push2.Constants
import app.push2.NotifyContent
import com.x.secret.browser.R
import java.util.Calendar
import java.util.Date

/**
 * The evening push (type X, once a day): invites the user back to the browser and stores the day
 * under PUSHED_X_DATE, which PushNotifier2 checks before the next one.
 */
object XPush {
    /**
     * This id is used both as the notification's id and, offset by requestCodeBase, as the pending
     * intent's request code.
     */
    const val NOTIFY_ID_X = 1012

    fun buildNotification(): NotifyContent {
        val context: Context = AppContext.activeContext()
        val title = context.getString(R.string.x_push_title)
        val small = RemoteViews(context.packageName, R.layout.notification_round)
        val normal = RemoteViews(context.packageName, R.layout.notification_uninstall)
        val big = RemoteViews(context.packageName, R.layout.notification_uninstall_message)
        // No package is involved, so the default pending intent is used, with TYPE_X and this
        // notification's id.
        val intent = PushIntents.createDefaultPendingIntent(Constants.TYPE_X, 0, NOTIFY_ID_X, NOTIFY_ID_X + Constants.requestCodeBase)
        for (views in listOf(small, normal, big)) {
            views.setTextViewText(R.id.tv_title, title)
            views.setTextViewText(R.id.tv_size, context.getString(R.string.x_push_message))
            views.setOnClickPendingIntent(R.id.root, intent)
        }
        normal.setTextViewText(R.id.btn_action, context.getString(R.string.open_now))
        big.setTextViewText(R.id.btn_action, context.getString(R.string.open_now))
        // The small layout shows "·" followed by the time the content was built, in
        // Constants.timeFormat.
        small.setTextViewText(R.id.tv_time, "·" + Constants.timeFormat.format(Date()))

        // Only the day of the month is stored, for example 14 when built on the 14th, and it is
        // written when the content is built rather than when it is posted.
        KeyValueStore.putValue(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), "PUSHED_X_DATE")
        AnalyticsReporter.trackEventWithArg("XB_push_show", "x")
        EventTracker.trackStop(AnalyticsReporter.eventSender, "x")
        // Unlike the install push, no package name is passed with the content.
        return NotifyContent(NOTIFY_ID_X, title, small, normal, big)
    }
}
