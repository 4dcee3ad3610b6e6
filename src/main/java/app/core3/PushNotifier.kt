/*
 * Builds the PendingIntents that notifications use to open InitActivity, and records analytics
 * when a push, widget or shortcut entry is tapped. It also has one suspend method that fetches
 * media info for an m3u8 URL and passes it to a SniffCoroutine. Every createPendingIntent overload
 * funnels into the five-argument form, which writes the type, statUrl, id and optional text into
 * intent extras. reportClick chooses an event name from the origin code, then an argument from the
 * type.
 */
package app.core3

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import app.context.AppContext
import app.push2.Constants
import app.video.SniffCoroutine
import app.video.VideoDetector
import app.view2.SinkHolderH
import com.x.secret.browser.ui.init.InitActivity

/**
 * Instances hold no fields of their own; resolveM3u8 is the only instance member, and the
 * companion exposes three shared instances.
 */
class PushNotifier
constructor() : SinkHolderH {

    suspend fun resolveM3u8(
        url: String,
        headers: String?
    ) {
        // A missing headers string or a URL without the substring "m3u8" ends the call before any
        // fetch, so plain pages cost no network work.
        if (null == headers) return
        if (!url.contains("m3u8")) return

        // When fetchVideoInfo yields null, nothing is started.
        val mediaInfo = VideoDetector
            .fetchVideoInfo(url, headers, null) ?: return
        // The SniffCoroutine is built from the fetched info and the same headers, then invoked at
        // once with true.
        SniffCoroutine(mediaInfo, headers)(true)
    }

    companion object {

        /**
         * The intent is always addressed to InitActivity. The statUrl value is stored under
         * KEY_NOTIFY_FROM, next to the type and id, so the activity can read them back from the
         * extras.
         */
        @JvmStatic
        fun createPendingIntent(from: String?, type: Int, requestCode: Int?, statUrl: Int, id: Int): PendingIntent {
            val ctx: Application =
                AppContext.get()
            val intent = Intent(ctx, InitActivity::class.java)
            intent.putExtra("KEY_NOTIFY_TYPE", type)
            intent.putExtra("KEY_NOTIFY_FROM", statUrl)
            intent.putExtra("KEY_NOTIFY_ID", id)
            // KEY_NOTIFY_OTHER is written only for a non-null from, so code reading it must handle
            // its absence.
            if (from != null) {
                intent.putExtra("KEY_NOTIFY_OTHER", from)
            }
            val code: Int
            // Without an explicit request code, a random one in 0..19999 is drawn. For example,
            // 0.5 gives 10000. Distinct codes keep separate PendingIntents from replacing each
            // other, but two random draws can still collide.
            code = requestCode
                ?: (Math.random() * 20000).toInt()
            val flags: Int
            // The extra flag is added only on API level 31 and later; older levels add none.
            if (Build.VERSION.SDK_INT >= 31) {
                flags = 67108864
            } else {
                flags = 0
            }
            // The context is fetched again here rather than reusing ctx; both come from
            // AppContext.get().
            return PendingIntent.getActivity(AppContext.get(), code, intent, 134217728 or flags)
        }

        /**
         * Passes null for the text extra, so the intent carries only the three numbers. A null
         * requestCode leads to the random code above.
         */
        @JvmStatic
        fun createDefaultPendingIntent(
            type: Int,
            statUrl: Int,
            id: Int,
            requestCode: Int? = null
        ): PendingIntent {
            return createPendingIntent(null, type, requestCode, statUrl, id)
        }

        /** The three-number form of the download notifications: createDefaultPendingIntent(type, statUrl, id). */
        @JvmStatic
        fun createPendingIntent(type: Int, statUrl: Int, id: Int): PendingIntent =
            createDefaultPendingIntent(type, statUrl, id)

        /**
         * Three separate shared instances of PushNotifier, created when the companion is
         * initialised.
         */
        @JvmField
        val first = PushNotifier()
        @JvmField
        val second = PushNotifier()
        @JvmField
        val third = PushNotifier()

        /**
         * Each call records at most one tracker event, plus one EventTracker call for origins 0
         * and FROM_STAY. A type that is not listed under its origin records nothing, and so does
         * an origin that matches no branch.
         */
        @JvmStatic
        fun reportClick(type: Int, from: Int, extra: String?) {
            // Origin 0 sends XB_push_click and trackStart. TYPE_BOOST maps to "boostunlock" here,
            // but to "process" under the other origins.
            if (from == 0) {
                if (type == Constants.TYPE_DOWNLOAD) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "download")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "download")
                } else if (type == Constants.TYPE_BOOST) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "boostunlock")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "boostunlock")
                } else if (type == Constants.TYPE_INSTALL) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "install")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "install")
                } else if (type == Constants.TYPE_UNINSTALL) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "uninstall")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "uninstall")
                } else if (type == Constants.TYPE_STORY) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "story")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "story")
                } else if (type == Constants.TYPE_NEWS) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "news")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "news")
                } else if (type == Constants.TYPE_WEATHER) {
                    // Only the exact string "1" selects "warmweather"; null or any other value
                    // gives "todayweather".
                    if (extra == "1") {
                        AnalyticsReporter.trackEventWithArg("XB_push_click", "warmweather")
                        EventTracker.trackStart(AnalyticsReporter.eventSender, "warmweather")
                    } else {
                        AnalyticsReporter.trackEventWithArg("XB_push_click", "todayweather")
                        EventTracker.trackStart(AnalyticsReporter.eventSender, "todayweather")
                    }
                } else if (type == Constants.TYPE_BOOST_HOME) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "boosthome")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "boosthome")
                } else if (type == Constants.TYPE_LUCKY) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "lucky")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "lucky")
                } else if (type == Constants.TYPE_VIDEO_HOT) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "video_hot")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "video_hot")
                } else if (type == Constants.TYPE_VIDEO_BACK) {
                    AnalyticsReporter.trackEventWithArg("XB_push_click", "video_back")
                    EventTracker.trackStart(AnalyticsReporter.eventSender, "video_back")
                }
            } else if (from == Constants.FROM_STAY) {
                // FROM_STAY pairs Stay_push_click with trackTap instead of trackStart.
                if (type == Constants.TYPE_NEWS) {
                    AnalyticsReporter.trackEventWithArg("Stay_push_click", "news")
                    EventTracker.trackTap(AnalyticsReporter.eventSender, "news")
                } else if (type == Constants.TYPE_SEARCH) {
                    AnalyticsReporter.trackEventWithArg("Stay_push_click", "search")
                    EventTracker.trackTap(AnalyticsReporter.eventSender, "search")
                } else if (type == Constants.TYPE_SCAN) {
                    AnalyticsReporter.trackEventWithArg("Stay_push_click", "scan")
                    EventTracker.trackTap(AnalyticsReporter.eventSender, "scan")
                } else if (type == Constants.TYPE_DOWNLOAD) {
                    AnalyticsReporter.trackEventWithArg("Stay_push_click", "download")
                    EventTracker.trackTap(AnalyticsReporter.eventSender, "download")
                } else if (type == Constants.TYPE_BOOST) {
                    AnalyticsReporter.trackEventWithArg("Stay_push_click", "process")
                    EventTracker.trackTap(AnalyticsReporter.eventSender, "process")
                }
            } else if (from == Constants.FROM_WIDGET) {
                // Widget and shortcut taps send only the tracker event, with no EventTracker call.
                if (type == Constants.TYPE_NEWS) {
                    AnalyticsReporter.trackEventWithArg("XB_widget_fun_click", "news")
                } else if (type == Constants.TYPE_SCAN) {
                    AnalyticsReporter.trackEventWithArg("XB_widget_fun_click", "scan")
                } else if (type == Constants.TYPE_DOWNLOAD) {
                    AnalyticsReporter.trackEventWithArg("XB_widget_fun_click", "download")
                } else if (type == Constants.TYPE_BOOST) {
                    AnalyticsReporter.trackEventWithArg("XB_widget_fun_click", "process")
                } else if (type == Constants.TYPE_SEARCH) {
                    AnalyticsReporter.trackEventWithArg("XB_widget_fun_click", "search")
                }
            } else if (from == Constants.FROM_SHORTCUT) {
                // Under shortcuts, TYPE_STORY is reported with the argument "libri", not "story".
                if (type == Constants.TYPE_SEARCH) {
                    AnalyticsReporter.trackEventWithArg("XB_3dtouch_C", "search")
                } else if (type == Constants.TYPE_NEWS) {
                    AnalyticsReporter.trackEventWithArg("XB_3dtouch_C", "news")
                } else if (type == Constants.TYPE_SCAN) {
                    AnalyticsReporter.trackEventWithArg("XB_3dtouch_C", "scan")
                } else if (type == Constants.TYPE_DOWNLOAD) {
                    AnalyticsReporter.trackEventWithArg("XB_3dtouch_C", "download")
                } else if (type == Constants.TYPE_BOOST) {
                    AnalyticsReporter.trackEventWithArg("XB_3dtouch_C", "process")
                } else if (type == Constants.TYPE_STORY) {
                    AnalyticsReporter.trackEventWithArg("XB_3dtouch_C", "libri")
                }
            }
        }
    }
}
