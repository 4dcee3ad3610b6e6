/*
 * Builds the content of the notification shown for a newly installed package. The app's label
 * comes from PackageManager, and three RemoteViews sizes get the same title, message and tap
 * intent. The two larger sizes get a "clear now" button label and the small one the current time.
 * The show event is reported each time content is built, and the package name travels with the
 * content.
 */
package notification

import android.content.Context
import android.content.pm.PackageManager
import android.widget.RemoteViews
import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import app.context.AppContext
import app.intents.PushIntents
import app.push2.Constants
import app.push2.NotifyContent
import com.x.secret.browser.R
import java.util.Date

/**
 * The push after an app was installed (type TYPE_INSTALL, id NOTIFY_ID_LINK): names the new app and
 * opens the cleaner when tapped.
 */
object DeepLinkPush {

    fun buildNotification(packageName: String): NotifyContent {
        val context: Context = AppContext.activeContext()
        // If the package is not found, for example because it was removed again, the raw package
        // name is used as the label.
        val label = try {
            val pm = context.packageManager
            pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            packageName
        }
        val notifyId = Constants.NOTIFY_ID_LINK
        val title = context.getString(R.string.install_title, label)
        val small = RemoteViews(context.packageName, R.layout.notification_round)
        val normal = RemoteViews(context.packageName, R.layout.notification_uninstall)
        val big = RemoteViews(context.packageName, R.layout.notification_uninstall_message)
        // The request code is offset by requestCodeBase from the notification id, and the intent
        // carries the package name and TYPE_INSTALL.
        val intent = PushIntents.createPendingIntent(packageName, Constants.TYPE_INSTALL, notifyId + Constants.requestCodeBase, 0, notifyId)
        // The whole root of every size opens the same intent, so a tap anywhere acts like the
        // button.
        for (views in listOf(small, normal, big)) {
            views.setTextViewText(R.id.tv_title, title)
            views.setTextViewText(R.id.tv_size, context.getString(R.string.install_message))
            views.setOnClickPendingIntent(R.id.root, intent)
        }
        normal.setTextViewText(R.id.btn_action, context.getString(R.string.clear_now))
        big.setTextViewText(R.id.btn_action, context.getString(R.string.clear_now))
        // The small layout has no button. It shows "·" followed by the time the content was built,
        // in Constants.timeFormat.
        small.setTextViewText(R.id.tv_time, "·" + Constants.timeFormat.format(Date()))

        // The events fire when the content is built, whether or not the caller then posts it.
        AnalyticsReporter.trackEventWithArg("XB_push_show", "install")
        EventTracker.trackStop(AnalyticsReporter.eventSender, "install")
        return NotifyContent(notifyId, title, small, normal, big, packageName)
    }
}
