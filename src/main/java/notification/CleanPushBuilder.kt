/*
 * Builds the cleanup prompt notification from the stored scan size as three RemoteViews layouts
 * wrapped in one NotifyContent. buildCleanPush reads "scan_result_size", picks a random title and
 * applies device-specific visibility and padding. It then passes each layout to updateCleanView
 * with a style code: 0 for big, 1 for normal, 2 for small. updateCleanView fills the title, size
 * bitmaps, icon, button text and click intent, after which the push time is saved and a show event
 * is sent.
 */
package notification

import android.app.PendingIntent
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
import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import app.context.AppContext
import app.compat.EmptyLists
import app.config.AppConfig
import app.core.KeyValueStore
import app.core.SystemPropertyUtil
import app.intents.PushIntents as PushNotifier
import app.format.SizeFormatter
import app.push2.Constants
import app.push2.NotifyContent
import app.push2.PushNotifier2
import app.res.ResourceHelper
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import java.text.DecimalFormat
import java.util.Date

object CleanPushBuilder {

    /**
     * 12dp converted to pixels with the system display metrics, computed once when the object is
     * first used; for example 24 px at density 2.0.
     */
    @JvmField
    val paddingPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
    ).toInt()

    /**
     * A non-zero size shows a fixed title plus the size drawn as bitmaps. Zero hides the number
     * and unit views and shows the passed title in bold over its whole length.
     */
    private fun updateCleanView(context: Context, id: Int, size: Long, titleStrId: Int, style: Int, remoteViews: RemoteViews) {
        val configValue = AppConfig.defaultValue
        if (AppContext.isThemeEnabled()) {
            AppContext.getRemoteThemer(context).applyTheme(remoteViews, R.id.title_view)
        }
        if (size != 0L) {
            val titleStr = context.getString(R.string.push_clean_title_size)
            remoteViews.setTextViewText(R.id.title_view, titleStr)
            val sizeInfo = SizeFormatter.formatSize(size, true)
            val formatter2 = DecimalFormat("0.00")
            // Gigabyte values keep two decimals and other units are truncated to a whole number;
            // style 2 appends the unit. For example weight 1.5 with label GB gives "1.50GB" in
            // style 2 and "1.50" otherwise, while 512.7 with MB gives "512MB" or "512".
            val formattedSize = if (sizeInfo.label == "GB") {
                if (style == 2) {
                    val str = formatter2.format(sizeInfo.weight) + sizeInfo.label
                    str
                } else {
                    formatter2.format(sizeInfo.weight)
                }
            } else if (style == 2) {
                sizeInfo.weight.toLong().toString() + sizeInfo.label
            } else {
                sizeInfo.weight.toLong().toString()
            }

            // Number height depends on style: 30dp for style 0, 32dp for style 1 and 34dp for
            // style 2. The final flag is true only for style 2.
            val textBitmap = PushNotifier2.createTextBitmap(formattedSize,
                context.getColor(R.color.colorPrimary),
                when (style) {
                    1 -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, Resources.getSystem().displayMetrics)
                    2 -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34.0f, Resources.getSystem().displayMetrics)
                    else -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, Resources.getSystem().displayMetrics)
                }.toInt(),
                ResourceHelper.loadTypeface(R.font.text_bold, context),
                style == 2
            )
            remoteViews.setImageViewBitmap(R.id.number_view, textBitmap)
            // Styles 0 and 1 draw the unit as its own 14dp bitmap, because their number bitmap
            // holds only the digits.
            if (style != 2) {
                val unitBitmap = PushNotifier2.createTextBitmap(sizeInfo.label,
                    context.getColor(R.color.colorPrimary),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, Resources.getSystem().displayMetrics).toInt(),
                    ResourceHelper.loadTypeface(R.font.text_bold, context),
                    true
                )
                remoteViews.setImageViewBitmap(R.id.unit_view, unitBitmap)
            }
        } else {
            remoteViews.setViewVisibility(R.id.number_view, View.GONE)
            remoteViews.setViewVisibility(R.id.unit_view, View.GONE)
            val stringRes = context.getString(titleStrId)
            val titleStr = SpannableString(stringRes)
            val styleSpan = StyleSpan(Typeface.BOLD)
            titleStr.setSpan(styleSpan, 0, titleStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            remoteViews.setTextViewText(R.id.title_view, titleStr)
        }
        remoteViews.setImageViewResource(R.id.image_view, R.mipmap.ic_push_clean)
        remoteViews.setTextViewText(R.id.action_view, context.getString(R.string.notify_button_clean))
        // The request code is requestCodeBase plus the notification id, so all three layouts of
        // this push share one click intent identity.
        val defaultPendingIntent: PendingIntent = PushNotifier.createDefaultPendingIntent(
            Constants.cleanPushType, 0, id,
            Constants.requestCodeBase + id, 0x10
        )
        remoteViews.setOnClickPendingIntent(R.id.content_view, defaultPendingIntent)
        // Only the small layout shows the current time, prefixed with a middle dot.
        if (style == 2) {
            remoteViews.setTextViewText(R.id.now_view, "\u00b7" + Constants.timeFormat.format(Date()))
        }
    }

    suspend fun buildCleanPush(): NotifyContent {
        val scanResultSizes = KeyValueStore.getLong("scan_result_size", 0L)
        // One title is chosen per call and shared by all three layouts, but it only appears when
        // the stored size is zero.
        val titleStrId = listOf(R.string.push_clean_title2, R.string.push_clean_title3, R.string.push_clean_title4).random()
        val app = BaseApplication.screenReceiver
        val context = AppContext.getApplicationContext()
        val id = Constants.cleanNotifyId
        val cleanedRemoteViews = RemoteViews(context.packageName, R.layout.push_clean_layout)
        val smallRemoteViews = RemoteViews(context.packageName, R.layout.push_small_layout)
        val bigRemoteViews = RemoteViews(context.packageName, R.layout.push_clean_layout_big)
        // The icon is hidden in the normal and big layouts on API 33 and above outside MIUI, and
        // on MIUI only at exactly API 31.
        if ((Build.VERSION.SDK_INT >= 33 && !SystemPropertyUtil.isMiuiRom()) ||
            (SystemPropertyUtil.isMiuiRom() && Build.VERSION.SDK_INT == 31)
        ) {
            cleanedRemoteViews.setViewVisibility(R.id.image_view, View.GONE)
            bigRemoteViews.setViewVisibility(R.id.image_view, View.GONE)
        }
        // From API 31, non-MIUI devices and MIUI at API 31 get the small layout without its close
        // view and with zero padding. MIUI above 31 and every device below 31 instead get 12dp
        // side padding on the normal and big layouts.
        if (Build.VERSION.SDK_INT >= 31) {
            if (!SystemPropertyUtil.isMiuiRom() || Build.VERSION.SDK_INT == 31) {
                smallRemoteViews.setViewVisibility(R.id.small_close_view, View.GONE)
                EmptyLists.fixLayout(smallRemoteViews)
                smallRemoteViews.setViewPadding(R.id.content_view, 0, 0, 0, 0)
            } else {
                cleanedRemoteViews.setViewPadding(R.id.content_view, paddingPx, 0, paddingPx, 0)
                bigRemoteViews.setViewPadding(R.id.content_view, paddingPx, 0, paddingPx, 0)
            }
        } else {
            cleanedRemoteViews.setViewPadding(R.id.content_view, paddingPx, 0, paddingPx, 0)
            bigRemoteViews.setViewPadding(R.id.content_view, paddingPx, 0, paddingPx, 0)
        }
        // Unit code 1 is TypedValue.COMPLEX_UNIT_DIP: 14dp when a size is shown, 16dp when the
        // bold title is shown.
        if (scanResultSizes != 0L) {
            smallRemoteViews.setTextViewTextSize(R.id.title_view, 1, 14F)
        } else {
            smallRemoteViews.setTextViewTextSize(R.id.title_view, 1, 16F)
        }
        smallRemoteViews.setImageViewResource(R.id.icon_view, R.drawable.ic_notification_small_support)

        val app2 = AppContext.getApplicationContext()
        updateCleanView(app2, id, scanResultSizes, titleStrId, 0, bigRemoteViews)
        updateCleanView(app2, id, scanResultSizes, titleStrId, 1, cleanedRemoteViews)
        updateCleanView(app2, id, scanResultSizes, titleStrId, 2, smallRemoteViews)

        val notifyTitle = context.getString(R.string.push_scan_title)
        val notifyContent = NotifyContent(id, notifyTitle, smallRemoteViews, cleanedRemoteViews, bigRemoteViews, "clean")
        val useFallbackPrefs = KeyValueStore.useFallbackPrefs
        val currentTime = System.currentTimeMillis()
        // Stores the current epoch milliseconds under LAST_CLEAN_PUSH, so each call is recorded
        // and reported as a show.
        KeyValueStore.logLong(currentTime, "LAST_CLEAN_PUSH")
        AnalyticsReporter.trackEventWithArg("Go_push_show", "cleanhome")
        EventTracker.trackStop(AnalyticsReporter.eventSender, "cleanhome")
        return notifyContent
    }
}
