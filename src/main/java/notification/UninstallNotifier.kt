/*
 * Builds the uninstall-reminder push content. Three layouts (expanded, round three-line and
 * heads-up) are inflated and adjusted for SDK level and MIUI with the same rules as
 * BoostTaskNotifier. They are then filled by bindContent and wrapped in NotifyContent. Unlike the
 * task notifier, the title and message are fixed resources, no apps are counted and no timestamp
 * is stored; only the show analytics events are sent.
 */
package notification

import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.x.secret.browser.R
import app.context.AppContext
import app.core.SystemPropertyUtil
import java.util.Date
import app.intents.PushIntents as PendingIntentFactory
import layout.ViewLayoutHelper
import app.push2.Constants
import app.push2.NotifyContent

object UninstallNotifier {
    // type 0 is the heads-up view, 1 the expanded view, 2 the rich view that also shows the time
    fun bindContent(
        context: Context,
        notifyId: Int,
        type: Int,
        views: RemoteViews
    ) {
        // With themes enabled, the title is themed and tv_size takes the config's subtitle color.
        if (AppContext.isThemeEnabled()) {
            val config = AppContext.configFor(context)
            config.applyTheme(views, R.id.tv_title)
            val config2 = AppContext.configFor(context)
            views.setTextColor(R.id.tv_size, config2.subtitleColor)
        }
        // RemoteViews applies its actions in order, and this color is set after theming, so brand
        // yellow is the title color that takes effect even if the theme set one.
        views.setTextColor(R.id.tv_title, context.getColor(R.color.brand_yellow))
        val sp = SpannableString(context.getString(R.string.uninstall_title))
        // The bold span covers the whole title, from 0 to its length.
        sp.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            sp.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        views.setTextViewText(R.id.tv_title, sp)
        // tv_size carries the message text here, whereas the task layout hides its size views.
        views.setTextViewText(R.id.tv_size, context.getString(R.string.uninstall_message))
        views.setImageViewResource(R.id.iv_app_logo, R.mipmap.ic_notify_uninstall)
        views.setTextViewText(R.id.btn_action, context.getString(R.string.clear_now))
        // This is the same intent construction as the task notifier, but with the uninstall
        // request code.
        val intent = PendingIntentFactory.createDefaultPendingIntent(
            Constants.uninstallRequestCode,
            0,
            notifyId,
            notifyId + Constants.requestCodeBase,
            16
        )
        views.setOnClickPendingIntent(R.id.root, intent)
        if (type == 2) {
            val timeStr = "·" + Constants.timeFormat.format(Date())
            views.setTextViewText(R.id.tv_time, timeStr)
        }
    }

    suspend fun buildNotification(): NotifyContent {
        val context: Context = AppContext.activeContext()
        val rv = RemoteViews(context.packageName, R.layout.notification_uninstall)
        val snv = RemoteViews(context.packageName, R.layout.notification_round)
        val mmv = RemoteViews(context.packageName, R.layout.notification_uninstall_message)

        val notifyId = Constants.uninstallNotifyId
        val dm = Build.VERSION.SDK_INT
        // Same logo rule as the task notifier: hidden on Android 13+ outside MIUI, or on MIUI at
        // exactly 12.
        if ((dm >= Build.VERSION_CODES.TIRAMISU && !SystemPropertyUtil.isMiuiRom()) || (SystemPropertyUtil.isMiuiRom() && dm == Build.VERSION_CODES.S)) {
            rv.setViewVisibility(R.id.iv_app_logo, View.GONE)
            mmv.setViewVisibility(R.id.iv_app_logo, View.GONE)
        }
        // Same rule as the task notifier: the round view loses its padding and back image on 12+,
        // and otherwise the other two views get 12dp side padding.
        if ((dm >= Build.VERSION_CODES.S && (!SystemPropertyUtil.isMiuiRom() || dm == Build.VERSION_CODES.S))) {
            snv.setViewVisibility(R.id.iv_similar_notify_back, View.GONE)
            ViewLayoutHelper.clearLayout(snv)
            snv.setViewPadding(R.id.root, 0, 0, 0, 0)
        } else {
            rv.setViewPadding(R.id.root, paddingPx, 0, paddingPx, 0)
            mmv.setViewPadding(R.id.root, paddingPx, 0, paddingPx, 0)
        }
        // Only the round view's title size is set here; the heads-up and expanded views keep their
        // layout sizes.
        snv.setTextViewTextSize(R.id.tv_title, TypedValue.COMPLEX_UNIT_DIP, 16f)
        snv.setImageViewResource(R.id.iv_indicator, R.drawable.rn_uninstall)
        val context1 = AppContext.activeContext()
        // mmv is the heads-up view, rv the expanded view and snv the round view; only snv receives
        // the time.
        bindContent(context1, notifyId, 0, mmv)
        bindContent(context1, notifyId, 1, rv)
        bindContent(context1, notifyId, 2, snv)

        val tickerText = context.getString(R.string.clean_size_tip)
        // Argument order is round view, expanded view, then heads-up view.
        val content = NotifyContent(notifyId, tickerText, snv, rv, mmv)

        AnalyticsReporter.trackEventWithArg("XB_push_show", "uninstall")
        EventTracker.trackStop(AnalyticsReporter.eventSender, "uninstall")

        return content
    }

    /**
     * 12dp in pixels from the system display metrics, truncated; it is set at object
     * initialization, so it is ready before buildNotification uses it.
     */
    val paddingPx: Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f,
            Resources.getSystem().displayMetrics
        ).toInt()
}
