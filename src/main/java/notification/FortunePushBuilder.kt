/*
 * Builds the fortune notification as three RemoteViews layouts with a fixed title, icon and button
 * text, wrapped in one NotifyContent. buildFortunePush applies the same device-specific icon and
 * padding rules as the clean push. It then passes each layout to updateFortuneView with style 0
 * for big, 1 for normal and 2 for small. Afterwards it stores today's day of month and sends a
 * show event.
 */
package notification

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import app.context.AppContext
import app.compat.EmptyLists
import app.config.AppConfig
import app.core.KeyValueStore
import app.core.SystemPropertyUtil
import app.intents.PushIntents as PushNotifier
import app.push2.Constants
import app.push2.NotifyContent
import app.push2.refreshNotification
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import java.util.Calendar
import java.util.Date

object FortunePushBuilder {

    /**
     * 12dp converted to pixels with the system display metrics, computed once on first use.
     */
    @JvmField
    val paddingPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
    ).toInt()

    /**
     * Unlike the clean variant it never shows a number, so the number and unit views are always
     * hidden. Only style 2 receives the current time.
     */
    private fun updateFortuneView(context: Context, id: Int, style: Int, remoteViews: RemoteViews) {
        val configValue = AppConfig.defaultValue
        if (AppContext.isThemeEnabled()) {
            AppContext.getRemoteThemer(context).applyTheme(remoteViews, R.id.title_view)
        }
        remoteViews.setViewVisibility(R.id.number_view, View.GONE)
        remoteViews.setViewVisibility(R.id.unit_view, View.GONE)
        val titleStr: String = context.getString(R.string.push_fortune_title)
        remoteViews.setTextViewText(R.id.title_view, titleStr)
        remoteViews.setImageViewResource(R.id.image_view, R.drawable.ic_push_fortune)
        remoteViews.setTextViewText(R.id.action_view, context.getString(R.string.push_fortune_button))
        // The request code is requestCodeBase plus the fortune id, the same formula the clean push
        // uses with its own id.
        val pendingIntent = PushNotifier.createDefaultPendingIntent(Constants.fortunePushType,
            0, id,
            Constants.requestCodeBase + id, 0x10
        )
        remoteViews.setOnClickPendingIntent(R.id.content_view, pendingIntent)
        if (style == 2) {
            remoteViews.setTextViewText(R.id.now_view, "\u00b7" + Constants.timeFormat.format(Date()))
        }

    }

    suspend fun buildFortunePush(): NotifyContent {
        refreshNotification("FortuneNotifyBuilder-create", true)
        val app = BaseApplication.screenReceiver
        val context = AppContext.getApplicationContext()
        val id = Constants.fortuneNotifyId
        val cleanedRemoteViews = RemoteViews(context.packageName, R.layout.push_clean_layout)
        val smallRemoteViews = RemoteViews(context.packageName, R.layout.push_fortune_layout)
        val bigRemoteViews = RemoteViews(context.packageName, R.layout.push_clean_layout_big)
        // Same icon rule as the clean push: hidden on API 33 and above outside MIUI, and on MIUI
        // only at API 31.
        if ((Build.VERSION.SDK_INT >= 33 && !SystemPropertyUtil.isMiuiRom()) ||
            (SystemPropertyUtil.isMiuiRom() && Build.VERSION.SDK_INT == 31)
        ) {
            cleanedRemoteViews.setViewVisibility(R.id.image_view, View.GONE)
            bigRemoteViews.setViewVisibility(R.id.image_view, View.GONE)
        }

        if (Build.VERSION.SDK_INT >= 31) {
            if (!SystemPropertyUtil.isMiuiRom() || Build.VERSION.SDK_INT == 31) {
                smallRemoteViews.setViewVisibility(R.id.small_close_view, View.GONE)
                // The small layout here is the fortune layout, adjusted by fixLayoutFortune rather
                // than fixLayout.
                EmptyLists.fixLayoutFortune(smallRemoteViews)
                smallRemoteViews.setViewPadding(R.id.content_view, 0, 0, 0, 0)
            } else {
                cleanedRemoteViews.setViewPadding(R.id.content_view, paddingPx, 0, paddingPx, 0)
                bigRemoteViews.setViewPadding(R.id.content_view, paddingPx, 0, paddingPx, 0)
            }
        } else {
            cleanedRemoteViews.setViewPadding(R.id.content_view, paddingPx, 0, paddingPx, 0)
            bigRemoteViews.setViewPadding(R.id.content_view, paddingPx, 0, paddingPx, 0)
        }

        smallRemoteViews.setImageViewResource(R.id.icon_view, R.drawable.ic_notification_small)
        smallRemoteViews.setTextViewTextSize(R.id.title_view, 1, 16F)
        // The small layout carries no body text: its content view is hidden and the title is fixed
        // at 16dp.
        smallRemoteViews.setViewVisibility(R.id.small_content_view, View.GONE)

        val app2 = AppContext.getApplicationContext()
        updateFortuneView(app2, id, 0, bigRemoteViews)
        updateFortuneView(app2, id, 1, cleanedRemoteViews)
        updateFortuneView(app2, id, 2, smallRemoteViews)

        val notifyTitle = context.getString(R.string.push_fortune_title)
        val notifyContent = NotifyContent(id, notifyTitle, smallRemoteViews, cleanedRemoteViews, bigRemoteViews)
        val useFallbackPrefs = KeyValueStore.useFallbackPrefs
        val calendar = Calendar.getInstance()
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        // Only the day of month, 1 to 31, is stored, so for example the 5th of any month saves the
        // same value 5.
        KeyValueStore.putValue(dayOfMonth, "LAST_FORTUNE_PUSH")
        AnalyticsReporter.trackEventWithArg("XB_push_show", "lucky")
        EventTracker.trackStop(AnalyticsReporter.eventSender, "lucky")
        return notifyContent
    }
}
