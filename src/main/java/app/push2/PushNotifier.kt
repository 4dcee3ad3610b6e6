/*
 * Builds and caches the ongoing notification that shares the foreground service's id. It has four
 * tappable quick-action cells and a delete hook. refreshNotification takes lock and calls
 * buildNotification. That method checks notification permission, then calls refreshActiveState,
 * which scans active notifications at most every five seconds, to decide whether lastNotification
 * can be reused. Otherwise it inflates the layout, caches the result and may post it. shown and
 * lastNotification are the shared state; setEnabled lets callers clear shown so the next build
 * starts afresh, and any failure falls back to a plain ongoing notification.
 */
package app.push2

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics.AnalyticsReporter
import app.ads2.ServiceProvider
import app.context.AppContext
import app.core.KeyValueStore
import app.coroutines.CoroutineScopes
import app.intents.PushIntents
import app.push.PermissionHelper
import app.widget.refreshWidget
import com.x.secret.browser.R
import com.x.secret.browser.push.receiver.NotifyCleanReceiver
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import notifications.NotificationIds

object PushNotifier {
    /**
     * Starts at object creation, so a refreshActiveState call within five seconds of first use
     * returns without checking, and shown stays false.
     */
    private var lastCheckTime: Long = SystemClock.elapsedRealtime()
    /**
     * Whether the resident notification is believed to be on screen. It is set by
     * refreshActiveState, setEnabled and the first successful build.
     */
    private val shown = AtomicBoolean(false)
    /**
     * Last successfully built custom notification, returned instead of rebuilding while shown is
     * true.
     */
    private var lastNotification: Notification? = null
    /**
     * Evaluated once, on first access. When it is false the cache is never used and every build is
     * fresh.
     */
    private val lazyEnabled = lazy { ServiceProvider.samsungCheck() }

    /**
     * Empty array used only as the monitor in refreshNotification, so builds from that entry point
     * run one at a time.
     */
    val lock = byteArrayOf()

    /** The resident notification shares its id with ForegroundService's foreground notification. */
    private const val notifyId = NotificationIds.FOREGROUND_ID

    // The four quick actions (Boost, Scan, Clean junk, Weather), opened as from the resident bar.
    private const val clickIdA = Constants.TYPE_BOOST
    private const val periodId = Constants.TYPE_SCAN
    private const val widthId = Constants.TYPE_CLEAN
    private const val clickIdD = Constants.TYPE_WEATHER
    private const val requestBase = Constants.FROM_STAY
    /**
     * The four cells use request codes slotBase + 2, 4, 5 and 6, so each PendingIntent stays
     * distinct. For example, with REQUEST_CODE_BASE = 100 these are 202, 204, 205 and 206.
     */
    private const val slotBase = 2 * Constants.REQUEST_CODE_BASE
    /**
     * Added to the notification id to form the delete intent's request code.
     */
    private const val requestOffset = Constants.REQUEST_CODE_BASE

    init {
        // Runs on first access to the object, so the silent "service" channel exists before either
        // builder below uses it.
        val manager = AppContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel("service", "service_notify", NotificationManager.IMPORTANCE_DEFAULT)
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.setSound(null, null)
        channel.setShowBadge(false)
        manager.createNotificationChannel(channel)
    }

    fun refreshActiveState(id: Int) {
        val now = SystemClock.elapsedRealtime()
        // A diff of 0 (same millisecond) falls outside 1..5000 and forces a fresh check.
        val diff = now - lastCheckTime
        // Checked less than five seconds ago: keep the previous state
        if (diff in 1..5000) {
            return
        }
        lastCheckTime = now
        var enabled = false
        // Any failure, or a missing service, leaves enabled false, so the cache is treated as not
        // shown.
        try {
            val manager = AppContext.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val active = manager?.activeNotifications
            // True only if a currently posted notification has the given id.
            enabled = active?.any { it.id == id } == true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        shown.set(enabled)
    }

    /**
     * Passing emptyContent = true forces a rebuild even while a cached notification is showing.
     * Without notification permission, or on any error in these checks, it returns the plain
     * fallback and changes no state.
     */
    @SuppressLint("RemoteViewLayout", "MissingPermission")
    fun buildNotification(emptyContent: Boolean): Notification {
        val context = AppContext.context
        try {
            val fgService = PermissionHelper.checkNotificationPermission(false)
            if (!fgService) {
                return buildFallbackNotification(context)
            }
            val id = notifyId
            refreshActiveState(id)
            // Reuses the cache only when all three conditions hold. A null cache still yields the
            // fallback rather than a rebuild.
            if (!emptyContent && lazyEnabled.value && shown.get()) {
                return lastNotification ?: buildFallbackNotification(context)
            }
        } catch (ex: Throwable) {
            return buildFallbackNotification(context)
        }
        val id = notifyId
        return try {
            // API 31 and later get their own layout variant.
            val smallView = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                RemoteViews(context.packageName, R.layout.notification_custom_guide_small_foreground_s)
            } else {
                RemoteViews(context.packageName, R.layout.notification_custom_guide_small_foreground)
            }
            smallView.setTextViewText(R.id.tv1, context.getString(R.string.content2))
            smallView.setTextViewText(R.id.tv2, context.getString(R.string.option1))
            smallView.setTextViewText(R.id.tv3, context.getString(R.string.content1))
            smallView.setTextViewText(R.id.tv4, context.getString(R.string.option2))
            // Each cell opens its quick action with the same source value and -1, distinguished
            // only by its request code.
            smallView.setOnClickPendingIntent(R.id.rl1, PushIntents.clickIntent(clickIdA, requestBase, -1, slotBase + 2))
            smallView.setOnClickPendingIntent(R.id.rl2, PushIntents.clickIntent(periodId, requestBase, -1, slotBase + 4))
            smallView.setOnClickPendingIntent(R.id.rl3, PushIntents.clickIntent(widthId, requestBase, -1, slotBase + 5))
            smallView.setOnClickPendingIntent(R.id.rl4, PushIntents.clickIntent(clickIdD, requestBase, -1, slotBase + 6))
            // Dismissing the notification broadcasts to NotifyCleanReceiver with the id under
            // KEY_NOTIFY_ID. FLAG_IMMUTABLE is added on API 31+, where a mutability flag is
            // required.
            val deleteIndent = PendingIntent.getBroadcast(
                context,
                requestOffset + id,
                Intent(context, NotifyCleanReceiver::class.java).apply {
                    putExtra("KEY_NOTIFY_ID", id)
                },
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
            NotificationCompat.Builder(context, "service").apply {
                setPriority(NotificationCompat.PRIORITY_MIN)
                setSmallIcon(R.mipmap.ic_launcher)
                setColor(context.getColor(R.color.black_total))
                setContentTitle("Notification")
                setDefaults(0)
                setDeleteIntent(deleteIndent)
                setCustomContentView(smallView)
                setContentIntent(createContentIntent(context))
                // The same view serves as both collapsed and expanded content.
                setCustomBigContentView(smallView)
                setGroup("foreground")
            }.build().apply {
                // The ongoing flag keeps the notification from being swiped away.
                flags = flags or Notification.FLAG_ONGOING_EVENT
            }.also {
                // Cached only after a successful build, for reuse by the early return above.
                lastNotification = it
            }
        } catch (ex: Throwable) {
            // Returning here skips the also block, so a failed build is neither posted nor
            // tracked.
            return buildFallbackNotification(context)
        }.also { notification ->
            try {
                // Post the notification directly at most once a day
                if (System.currentTimeMillis() - KeyValueStore.getLong("wjialgnxzlx", 0L) > 86400000L) {
                    NotificationManagerCompat.from(context).notify(id, notification)
                }
                // The show event is reported once per false-to-true change of shown. After
                // refreshActiveState or setEnabled resets it, the event is reported again.
                if (!shown.get()) {
                    AnalyticsReporter.trackEvent("XB_Stay_push_show")
                    shown.set(true)
                }
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Plain ongoing notification on the same channel and group, used whenever permission is
     * missing or building fails. The second setPriority call leaves it at PRIORITY_LOW.
     */
    private fun buildFallbackNotification(context: Context): Notification = NotificationCompat.Builder(context, "service").apply {
        setPriority(NotificationCompat.PRIORITY_MIN)
        setSmallIcon(R.mipmap.ic_launcher)
        setColor(context.getColor(R.color.black_total))
        setOngoing(true)
        setPriority(NotificationCompat.PRIORITY_LOW)
        setContentTitle("Notification")
        setDefaults(NotificationCompat.DEFAULT_ALL)
        setContentIntent(createContentIntent(context))
        setGroup("foreground")
    }.build()

    /**
     * Tapping opens InitActivity in a fresh task. Request code 0 with FLAG_UPDATE_CURRENT makes
     * every call share one PendingIntent, updated with the latest intent.
     */
    fun createContentIntent(context: Context): PendingIntent {
        val notifyIntent = Intent(context, InitActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        return PendingIntent.getActivity(
            context,
            0,
            notifyIntent,
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /** Sets whether the cached notification counts as posted; false makes the next build start afresh. */
    fun setEnabled(enabled: Boolean) {
        shown.set(enabled)
    }

    fun refresh(from: String, refreshLater: Boolean) = refreshNotification(from, refreshLater)

    /** The task screen's name for [refreshNotification]. */
    fun showPermissionNotificationIfNeeded(from: String, refreshLater: Boolean) = refreshNotification(from, refreshLater)

    /**
     * Builds under lock, and the build itself may post the notification. With refreshLater, a
     * launched coroutine refreshes the widget 100 ms later without the caller waiting.
     */
    fun refreshNotification(from: String, refreshLater: Boolean = false) {
        synchronized(lock) {
            buildNotification(false)
        }
        if (refreshLater) {
            CoroutineScopes.get().launch {
                delay(100L)
                refreshWidget()
            }
        }
    }
}

/** Rebuilds the resident notification (see PushNotifier.refreshNotification). */
fun refreshNotification(from: String, refreshLater: Boolean) = PushNotifier.refreshNotification(from, refreshLater)
