/*
 * Tracks, for the whole app, whether the app is in the foreground or background, based on the
 * activity callbacks it receives. It also keeps BaseApplication's activity list and current
 * activity up to date. The first start after a background spell triggers clipboard checks, a
 * throttled launch event and a quick-return ad click report. The same start resumes every enabled
 * ad slot and preloads ads. The matching stop, once no activity remains started, pauses those
 * slots and records the background time. The counters here only stay balanced if every start
 * callback is followed by its stop callback.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ads2.AdManager
import app.ads2.PreloadMode
import app.ads3.AdSlotBase
import app.ads3.AdTypeFactory
import app.ads3.BidFactory
import app.ads3.DefaultRequestFactory
import app.ads3.RewardedFactory
import app.ads3.SlotTypeFactory
import app.analytics.AnalyticsReporter
import app.analytics.AppsFlyerTracker
import app.analytics.ServerTimeInterceptor
import app.analytics.SessionEndLambda
import app.analytics.SessionStartLambda
import app.analytics.initAnalytics
import app.analytics.launchReportJob
import app.config.AppConfig
import app.context.AppContext
import app.core.KeyValueStore
import app.coroutines.CoroutineScopes
import app.startup.StartupAction
import app.text.TextScale
import app.util.BrowserHelpers
import com.google.gson.JsonObject
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.init.InitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * True from the first start until the stop that backgrounds the app; onActivityStarted reads
     * it to tell a fresh foreground entry from a switch between activities.
     */
    var inForeground: Boolean = false
    /**
     * The number of activities that have started and not yet stopped; it goes up in
     * onActivityStarted and down in onActivityStopped.
     */
    var startedCount: Int = 0
    /**
     * Starts as true so that a stop without any resume can still count as going to the background.
     */
    var paused: Boolean = true

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // -1 means the first-start time has not been loaded in this process. The store is read
        // once, and only when it has no value is the current time saved and analytics initialized.
        if (BaseApplication.lastResumeTime == -1L) {
            BaseApplication.lastResumeTime = KeyValueStore.getLong("KEY_FIRST_START_APP", -1L)
            if (BaseApplication.lastResumeTime == -1L) {
                BaseApplication.lastResumeTime = System.currentTimeMillis()
                KeyValueStore.putValue(System.currentTimeMillis(), "KEY_FIRST_START_APP")
                AnalyticsReporter.initAnalytics(StartupAction.syncTaskLauncher)
            }
        }
        BaseApplication.activities.add(activity)
        BaseApplication.currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        val activityList = BaseApplication.activities
        activityList.remove(activity)
        // When the last activity is removed, lastOrNull leaves currentActivity as null rather than
        // a destroyed activity.
        BaseApplication.currentActivity = activityList.lastOrNull() as Activity?
        AnalyticsReporter.launchReportJob(null)
    }

    override fun onActivityPaused(activity: Activity) {
        this.paused = true
    }

    override fun onActivityResumed(activity: Activity) {
        this.paused = false
        val screenReceiver = BaseApplication.screenReceiver
        BaseApplication.currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        this.startedCount++
        val wasJustStarted = !this.inForeground
        this.inForeground = true
        // True only for the first start after the app was in the background. Moving between
        // activities while an activity is still started skips the whole block.
        if (wasJustStarted) {
            when (activity) {
                is MainActivity -> activity.clipboardChecked = true
                // InitActivity gets neither the clipboard flag nor the clipboard event.
                !is InitActivity -> {
                    CoroutineScopes.appScope().launch { ClassRegistrationCoroutine.run() }
                }
            }
            // report at most once every three hours
            val lastInteractLaunch = KeyValueStore.getLong("KEY_LAST_REPORT_INTERACT_LAUNCH", 0L)
            if (System.currentTimeMillis() - lastInteractLaunch > 10800000) {
                // The timestamp is saved before the send, so a send that throws still waits the
                // full interval before the next attempt.
                KeyValueStore.putValue(System.currentTimeMillis(), "KEY_LAST_REPORT_INTERACT_LAUNCH")
                val event = JsonObject()
                try {
                    event.addProperty("mbw2", "interact_launch")
                    event.addProperty("timestamp", ServerTimeInterceptor.backoff.currentTimeMillis())
                    AnalyticsReporter.sendEvent(event, StartupAction.registrationReset)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            CoroutineScopes.appScope().launch(Dispatchers.Default) {
                SessionEndLambda(null).invoke(this, null)
            }
            AppConfig.isBackground = false

            // If the user returns within 5000 ms of an ad click, an ad_error_click event is built.
            // For example, a click at time T and a return at T+3200 give a delta of 3200, which is
            // reported. When lastAdClickTime is 0, the delta equals the current epoch time, so
            // nothing is sent.
            val interactionDelta = System.currentTimeMillis() - AppConfig.lastAdClickTime
            if (interactionDelta < 5000) {
                val clickInfo = AppConfig.lastAdClick
                if (clickInfo != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val placement = AppConfig.lastAdPlacement
                    val platform = clickInfo.platform
                    val position = clickInfo.position
                    val event = JsonObject()
                    event.addProperty("mbw2", "ad_error_click")
                    event.addProperty("timestamp", currentTimeMillis)
                    event.addProperty("mxtq", placement)
                    event.addProperty("pst4", clickInfo.source)
                    event.addProperty("uvz9", clickInfo.value)
                    val adType = clickInfo.adType
                    event.addProperty("bw8k", adType)
                    event.addProperty("m7fg", adType)
                    event.addProperty("cil2", platform)
                    event.addProperty("wl1f", position)
                    event.addProperty("zinn", clickInfo.unitId)
                    event.addProperty("vrkz", interactionDelta)
                    // The event is built regardless, but it is uploaded only when adReportEnabled
                    // is non-null.
                    if (AppConfig.adReportEnabled != null) {
                        TextScale.upload(event)
                    }
                }
            }
            // Resetting to 0 here means one ad click produces at most one report, even after
            // several returns to the foreground.
            AppConfig.lastAdClickTime = 0L

            // The same five factories are walked in onActivityStopped, so a factory added here
            // must also get the matching onBackground loop. Null and disabled slots are skipped.
            for (marker in BidFactory.instance.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onForeground(true)
                }
            }
            for (marker in DefaultRequestFactory.instance.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onForeground(true)
                }
            }
            for (marker in SlotTypeFactory.INSTANCE.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onForeground(true)
                }
            }
            for (marker in AdTypeFactory.INSTANCE.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onForeground(true)
                }
            }
            for (marker in RewardedFactory.INSTANCE.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onForeground(true)
                }
            }

            AppsFlyerTracker.reportEvents(activity)
            // Set to true on each foreground entry and back to false in onActivityStopped.
            BaseApplication.isInitialized = true
            val ksUseFallbackPrefs = KeyValueStore.useFallbackPrefs
            KeyValueStore.putValue(System.currentTimeMillis(), "SET_FOREGROUND_TIME")
            // Ad preloading is skipped when the entering activity is InitActivity or when ads are
            // disabled.
            if (activity !is InitActivity && AppContext.isAdEnabled()) {
                val adState = AdManager.state
                AdManager.preloadInsert(PreloadMode.DEFAULT)
                AdManager.reloadNative()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        this.startedCount--
        if (this.startedCount == 0 && this.inForeground && this.paused) {
            this.inForeground = false

            BaseApplication.isInitialized = false
            val ksUseFallbackPrefs = KeyValueStore.useFallbackPrefs
            KeyValueStore.putValue(System.currentTimeMillis(), "SET_BACKGROUND_TIME")

            CoroutineScopes.appScope().launch(Dispatchers.Default) {
                SessionStartLambda(null).invoke(this, null)
            }
            AppConfig.isBackground = true

            for (marker in BidFactory.instance.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onBackground()
                }
            }
            for (marker in DefaultRequestFactory.instance.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onBackground()
                }
            }
            for (marker in SlotTypeFactory.INSTANCE.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onBackground()
                }
            }
            for (marker in AdTypeFactory.INSTANCE.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onBackground()
                }
            }
            for (marker in RewardedFactory.INSTANCE.slots.values) {
                if (marker != null && (marker as AdSlotBase).isEnabled) {
                    marker.onBackground()
                }
            }
            // The screen count in BrowserHelpers starts again from zero on each background
            // transition.
            BrowserHelpers.resumedScreens = 0
        }
    }
}
