/*
 * Builds the memory-usage notification. buildRamPush works out the share of RAM in use and creates
 * three RemoteViews for the large, middle and small layouts. It adjusts image visibility and
 * padding by API level and the isMiuiRom() check, then fills each view through bindProgressViews
 * with a bolded percent title, a progress bar and a click intent. The views are wrapped in a
 * NotifyContent with a plain-text summary, the send time is saved and a show event is reported.
 * bindProgressViews writes only into the RemoteViews it is given, so layout-specific tweaks are
 * applied by the caller.
 */
package notification

import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.util.DisplayHelpers
import com.x.secret.browser.R
import app.config.AppConfig
import app.context.AppContext
import app.format.SizeFormatter
import app.intents.PushIntents as PushNotifier
import app.core.KeyValueStore
import app.push2.Constants
import app.push2.NotifyContent
import app.push2.PushNotifier as PushHelper
import app.core.SystemPropertyUtil

object RamPushBuilder {


    /**
     * Twelve dip converted to pixels with the system display metrics and truncated, so a density
     * of 2.75 gives 33 px; it is computed once, when the object is first used.
     */
    val padding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        12f,
        Resources.getSystem().displayMetrics
    ).toInt()

    /**
     * Fills one RemoteViews with the title, progress bar, icon and click target; pushId goes into
     * the intent and, offset by REQUEST_CODE_BASE, forms its request code.
     */
    fun bindProgressViews(
        context: Context,
        pushId: Int,
        percenti: Int,
        bigRemoteViews: RemoteViews
    ) {
        val config = AppConfig.configValue
        if (AppContext.shouldStyleText()) {
            AppContext.textStyler(context).style(bigRemoteViews, R.id.txt_title)
        }
        var percent = ""
        // When DisplayHelpers.isRtl() is true the percent sign goes before the number ("%62"), otherwise after
        // ("62%"); buildRamPush repeats this so contentText matches.
        if (DisplayHelpers.isRtl()) {
            percent = "%$percenti"
        } else {
            percent = "$percenti%"
        }
        // The formatted title embeds the percent string, and its first case-sensitive match is
        // made bold; if the resource text lacks it, indexOf returns -1 and no span is added.
        val spanString = SpannableString(context.getString(R.string.push_bring_back_title, percent))
        var startIndex = spanString.indexOf(percent, 0, false)
        if (startIndex != -1) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            spanString.setSpan(boldSpan, startIndex, startIndex + percent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        bigRemoteViews.setTextViewText(R.id.txt_title, spanString)
        // The maximum is fixed at 100, so percenti is read as a 0–100 value; for example, 62 fills
        // 62% of the bar.
        bigRemoteViews.setProgressBar(R.id.ram_progress, 100, percenti, false)
        bigRemoteViews.setImageViewResource(R.id.img_notify, R.mipmap.ic_launcher)
        bigRemoteViews.setTextViewText(R.id.txt_version, context.getString(R.string.boost_now))


        // Uses TYPE_RAM with REQUEST_CODE_BASE + pushId as the request code.
        bigRemoteViews.setOnClickPendingIntent(
            R.id.item_push, PushNotifier.createDefaultPendingIntent(
                Constants.TYPE_RAM, 0, pushId,
                Constants.REQUEST_CODE_BASE + pushId
            )
        )
    }

    suspend fun buildRamPush(): NotifyContent {
        PushHelper.refreshNotification("RamNotifyBuilder-create", true)
        // Used share of RAM as a whole percent, truncated toward zero: for floating sizes, 1.5
        // free of 4 total gives 1 - 0.375 = 0.625, which becomes 62.
        val percenti = (100 * (1 - SizeFormatter.freeMemory(AppContext.application()) / SizeFormatter.totalMemory())).toInt()

        val context = AppContext.context()
        val notification_id = Constants.ID_RAM

        val bigRemoteViews =
            RemoteViews(context.packageName, R.layout.mynotify_ram_large)

        val middleRemoteViews =
            RemoteViews(context.packageName, R.layout.mynotify_ram)

        // The small view uses the same layout as the middle one and differs only through the
        // image, text size and visibility calls below.
        val smallRemoteViews = RemoteViews(context.packageName, R.layout.mynotify_ram)
        // True on API 33+ when isMiuiRom() is false, or when isMiuiRom() is true on exactly API
        // 31; API 32 without it matches neither case, so all images keep the layout default.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !SystemPropertyUtil.isMiuiRom())
            || (SystemPropertyUtil.isMiuiRom() && Build.VERSION.SDK_INT == Build.VERSION_CODES.S)
        ) {
            // android 13以上（非miui）或miui的android 12，大图和中图不放图
            bigRemoteViews.setViewVisibility(R.id.img_notify, View.GONE)
            middleRemoteViews.setViewVisibility(R.id.img_notify, View.GONE)
            smallRemoteViews.setViewVisibility(R.id.img_notify, View.VISIBLE)
        }
        // android 12以下，或不是android 12的miui，使用这个padding
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            || (SystemPropertyUtil.isMiuiRom() && Build.VERSION.SDK_INT != Build.VERSION_CODES.S)
        ) {
            bigRemoteViews.setViewPadding(R.id.item_push, padding, 0, padding, 0)
            middleRemoteViews.setViewPadding(R.id.item_push, padding, 0, padding, 0)
            smallRemoteViews.setViewPadding(R.id.item_push, padding, 0, padding, 0)
        }
        smallRemoteViews.setImageViewResource(R.id.img_version, R.drawable.defaultbg4)
        smallRemoteViews.setTextViewTextSize(R.id.txt_title, TypedValue.COMPLEX_UNIT_DIP, 16f)

        // All three views receive the same id and percent, so their click intents carry identical
        // arguments.
        bindProgressViews(AppContext.context(), notification_id, percenti, bigRemoteViews)
        bindProgressViews(AppContext.context(), notification_id, percenti, middleRemoteViews)
        bindProgressViews(AppContext.context(), notification_id, percenti, smallRemoteViews)

        var percent = ""
        if (DisplayHelpers.isRtl()) {
            percent = "%$percenti"
        } else {
            percent = "$percenti%"
        }
        // The same text as the title but without the bold span, used as the plain summary.
        val contentText = context.getString(R.string.push_bring_back_title, percent)
        // 大推送、中推送和小推送
        val notifyContent =
            NotifyContent(
                notification_id,
                contentText,
                smallRemoteViews,
                middleRemoteViews,
                bigRemoteViews
            )
        val KEY_LAST_RAM_PUSH = "LAST_RAM_PUSH"
        // Records the build time in epoch milliseconds on every call, before the content is
        // returned.
        KeyValueStore.putLong(System.currentTimeMillis(), KEY_LAST_RAM_PUSH)

        AnalyticsReporter.trackEventWithArg(
            "XB_push_show",
            "boosthome"
        )
        EventTracker.trackStop(
            mContext = AnalyticsReporter.eventSender,
            screenName = "boosthome"
        )
        return notifyContent
    }
}
