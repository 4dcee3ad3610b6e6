/*
 * Builds the content for a task push. It counts the other installed apps and picks a random title
 * resource. It then inflates three RemoteViews layouts (heads-up, expanded and round three-line)
 * and sets logo visibility and padding from the SDK level and whether the ROM is MIUI. Each layout
 * is filled through bindContent, and the three are wrapped in NotifyContent. buildNotification
 * drives the whole flow, while bindContent only writes into the views it is given. Every build
 * also stores a timestamp in KeyValueStore and sends the show analytics events.
 */
package notification

import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.x.secret.browser.R
import app.context.AppContext
import app.core.SystemPropertyUtil
import java.util.Date
import app.intents.PushIntents as PendingIntentFactory
import layout.ViewLayoutHelper
import app.core.KeyValueStore
import app.push2.Constants
import app.push2.NotifyContent
import app.push2.PushNotifier

object BoostTaskNotifier {

    // type 0 is the heads-up view, 1 the expanded view, 2 the rich view that also shows the time
    fun bindContent(
        context: Context,
        notifyId: Int,
        applicationCountString: String,
        taskTitleResId: Int,
        type: Int,
        views: RemoteViews
    ) {
        // When themes are enabled, the title is styled through the per-context config before its
        // text is written.
        if (AppContext.isThemeEnabled()) {
            val cm = AppContext.configFor(context)
            cm.applyTheme(views, R.id.tv_title)
        }
        // The process count and app size views of the layout are hidden, so only the title, logo,
        // button and time are shown.
        views.setViewVisibility(
            R.id.tv_process_count, View.GONE
        )
        views.setViewVisibility(R.id.tv_app_size, View.GONE)
        // Only the uninstall_count title takes an argument: the count string is formatted into it
        // and then highlighted.
        if (taskTitleResId == R.string.uninstall_count) {
            val text = context.getString(
                R.string.uninstall_count, applicationCountString
            )
            val sp = SpannableString(text)
            // indexOf finds the first occurrence of the count text, for example "23" in the
            // formatted title, and colors exactly those 2 characters. If the formatted text does
            // not contain it (-1), the title is set without a span.
            val start = sp.indexOf(applicationCountString)
            if (start != -1) {
                sp.setSpan(
                    ForegroundColorSpan(
                        context.getColor(R.color.brand_yellow)
                    ), start, start + applicationCountString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            views.setTextViewText(R.id.tv_title, sp)
        } else {
            // Any other title resource is used as is, and the count is not shown.
            val sp = SpannableString(context.getString(taskTitleResId))
            views.setTextViewText(R.id.tv_title, sp)
        }
        views.setImageViewResource(R.id.iv_app_logo, R.mipmap.ic_notify_task)
        views.setTextViewText(R.id.btn_action, context.getString(R.string.btn_task))
        // The same click intent is built for every view this method is called with, keyed on
        // notifyId. It is bound to the root, so a tap anywhere on the layout fires it.
        val intent = PendingIntentFactory.createDefaultPendingIntent(
            Constants.boostRequestCode, 0, notifyId, notifyId + Constants.requestCodeBase, 16
        )
        views.setOnClickPendingIntent(R.id.root, intent)
        // The timestamp is taken at bind time, prefixed with a middle dot and formatted with the
        // shared Constants.timeFormat.
        if (type == 2) {
            val timeStr = "·" + Constants.timeFormat.format(Date())
            views.setTextViewText(R.id.tv_time, timeStr)
        }
    }

    suspend fun buildNotification(): NotifyContent {
        // A refresh is requested before any content is built.
        PushNotifier.refreshNotification("TaskNotifyBuilder-create", true)

        var applicationCountString: String
        run {
            val context = AppContext.currentContext()
            var countStr: String
            try {
                val pm = context.packageManager
                var count = 0
                val packageName = context.packageName
                val installedPackages = pm.getInstalledPackages(0)
                // counts the other apps that are neither system apps nor stopped
                for (pak in installedPackages) {
                    try {
                        // A package counts only if it is not this app and has neither FLAG_SYSTEM
                        // nor FLAG_STOPPED set. An exception on one package skips only that
                        // package.
                        if ((pak.packageName != packageName) && (pak.applicationInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_STOPPED)) == 0) {
                            count++
                        }
                    } catch (e: Exception) {
                    }
                }
                // A count of zero and any failure while listing packages both give an empty
                // string, which later rules out the count title. For example, 23 matching apps
                // give "23".
                countStr = if (count > 0) count.toString() else ""
            } catch (e: Throwable) {
                countStr = ""
            }
            applicationCountString = countStr
        }
        // With no count there are three titles to pick from; with a count there are four, so
        // uninstall_count is chosen about one time in four.
        val taskTitleResId = if (applicationCountString.isEmpty()) {
            listOf(
                R.string.accelerate_phone_tip,
                R.string.uninstall_tip,
                R.string.clean_trash_tip
            ).random()
        } else {
            listOf(
                R.string.accelerate_phone_tip,
                R.string.uninstall_count,
                R.string.uninstall_tip,
                R.string.clean_trash_tip
            ).random()
        }
        val context: Context = AppContext.activeContext()
        val notifyId = Constants.boostNotifyId
        val expandView = RemoteViews(context.packageName, R.layout.notification_task)
        val threeLineView =
            RemoteViews(context.packageName, R.layout.notification_round)
        val headUpView = RemoteViews(context.packageName, R.layout.notification_task_message)
        val dm = Build.VERSION.SDK_INT
        // The logo is hidden on the heads-up and expanded views on Android 13+ outside MIUI, and
        // on MIUI running exactly Android 12.
        if ((dm >= Build.VERSION_CODES.TIRAMISU && !SystemPropertyUtil.isMiuiRom()) || (SystemPropertyUtil.isMiuiRom() && dm == Build.VERSION_CODES.S)) {
            expandView.setViewVisibility(R.id.iv_app_logo, View.GONE)
            headUpView.setViewVisibility(R.id.iv_app_logo, View.GONE)
        }
        // On Android 12+ outside MIUI, or on MIUI at exactly 12, the round view loses its back
        // image and its padding. Otherwise the heads-up and expanded views get 12dp side padding
        // instead. WeatherNotifier pads on the exact complement of this test.
        if ((dm >= Build.VERSION_CODES.S && (!SystemPropertyUtil.isMiuiRom() || dm == Build.VERSION_CODES.S))) {
            threeLineView.setViewVisibility(R.id.iv_similar_notify_back, View.GONE)
            ViewLayoutHelper.clearLayout(threeLineView)
            threeLineView.setViewPadding(R.id.root, 0, 0, 0, 0)
        } else {
            expandView.setViewPadding(R.id.root, paddingPx, 0, paddingPx, 0)
            headUpView.setViewPadding(R.id.root, paddingPx, 0, paddingPx, 0)
        }
        threeLineView.setImageViewResource(R.id.iv_indicator, R.drawable.rn_task)
        // All three titles are forced to 16dip, whatever the layouts declare.
        threeLineView.setTextViewTextSize(R.id.tv_title, TypedValue.COMPLEX_UNIT_DIP, 16f)
        headUpView.setTextViewTextSize(R.id.tv_title, TypedValue.COMPLEX_UNIT_DIP, 16f)
        expandView.setTextViewTextSize(R.id.tv_title, TypedValue.COMPLEX_UNIT_DIP, 16f)
        // The size line is hidden only in the round view.
        threeLineView.setViewVisibility(R.id.tv_size, View.GONE)

        val context2 = AppContext.activeContext()
        // bindContent runs after the layout changes above. The type argument decides whether the
        // time is written, so only the round view gets tv_time.
        bindContent(context2, notifyId, applicationCountString, taskTitleResId, 0, headUpView)
        bindContent(context2, notifyId, applicationCountString, taskTitleResId, 1, expandView)
        bindContent(context2, notifyId, applicationCountString, taskTitleResId, 2, threeLineView)

        val tickText = context.getString(R.string.task_ticker)
        // Argument order is round view, expanded view, then heads-up view.
        val content = NotifyContent(notifyId, tickText, threeLineView, expandView, headUpView)

        // The current time in ms is stored under LAST_TASK_PUSH when the content is built, before
        // the caller does anything with the result.
        KeyValueStore.putLong(System.currentTimeMillis(), "LAST_TASK_PUSH")
        AnalyticsReporter.trackEventWithArg("XB_push_show", "boostunlock")
        EventTracker.trackStop(AnalyticsReporter.eventSender, "boostunlock")

        return content
    }

    /**
     * 12dp converted with the system display metrics and truncated, so 33px at density 2.75.
     * Object properties are set when the object is initialized, so this value is ready before
     * buildNotification reads it even though it is declared last.
     */
    val paddingPx: Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f,
            Resources.getSystem().displayMetrics
        ).toInt()
}
