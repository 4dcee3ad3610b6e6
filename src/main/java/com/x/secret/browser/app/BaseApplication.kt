package com.x.secret.browser.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import androidx.work.Configuration
import app.context.AppContext
import app.core.KeyValueStore
import app.core.registerReceiverCompat
import app.lifecycle2.ActivityLifecycleTracker
import app.lifecycle2.NotifyCheckStartup
import app.monitor.PackageChangeReceiver
import app.monitor.SystemDialogReceiver
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * The Application class (android:name in the manifest). It makes the process-wide context
 * available first, then starts the app-wide parts: the activity tracking, the receivers of package
 * and system-dialog broadcasts and the start-up checks ([NotifyCheckStartup]).
 */
open class BaseApplication : Application(), Configuration.Provider {

    /** WorkManager starts on first use with the default configuration (NotifyCheckStartup enqueues its check). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
        application = this
        AppContext.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        application = this
        AppContext.init(this)
        // utilcode starts itself from the provider of its own manifest, which this build's manifest doesn't carry.
        com.blankj.utilcode.util.Utils.init(this)
        // A new application starts with no activity, in the background (the tracker below keeps these).
        isInitialized = false
        activities.clear()
        currentActivity = null
        lastResumeTime = -1L
        registerActivityLifecycleCallbacks(app.flows.ActivityLifecycleTracker)
        // Foreground/background, the open activities, first-launch analytics and the ad slots.
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        // Installs, removals and home/recents presses reach only receivers registered at run time (Android 8+).
        registerReceiverCompat(PackageChangeReceiver(), IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        })
        registerReceiverCompat(SystemDialogReceiver(), IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        // Remote Config, config keys, the push check and the background schedulers, in that order.
        app.core.scope.launch { NotifyCheckStartup(this@BaseApplication).run() }
        // Crash reporting, and the ad layer with its config.
        app.crash.CrashHandler.install()
        app.ads2.AdManager.initialize(this, "launch")
    }

    companion object {
        /** The running application. */
        @JvmStatic
        lateinit var instance: BaseApplication

        /** The same application, for callers that read it as a field. */
        @get:JvmName("application")
        lateinit var application: Application

        @JvmStatic
        fun getApplication(): Application = application

        @JvmStatic
        val appContext: Context
            get() = application.applicationContext ?: application

        @JvmStatic
        fun appContext(): Context = appContext

        /** True while an activity of the app is in the foreground. */
        @JvmStatic
        var isInitialized: Boolean = false

        /** Open activities in creation order; the newest is [currentActivity]. */
        @JvmField
        val activities: MutableList<Activity> = Collections.synchronizedList(ArrayList())

        @JvmStatic
        var currentActivity: Activity? = null

        /** The first start time of the app; -1 until it is read in this process. */
        @JvmStatic
        var lastResumeTime: Long = -1L

        /** Runs the app's periodic background checks. */
        @JvmStatic
        val scheduler: ScheduledExecutorService by lazy { Executors.newScheduledThreadPool(1) }

        /** The user allows notifications from the app. */
        @JvmStatic
        val pushEnabled: Boolean
            get() = NotificationManagerCompat.from(appContext).areNotificationsEnabled()

        /** Ads are shown while the user has no VIP level. */
        @JvmStatic
        val adsEnabled: Boolean
            get() = KeyValueStore.getInt("USER_LEVEL", 0) <= 0

        @JvmStatic
        val screenOrientation: Int
            get() = appContext.resources.configuration.orientation

        @JvmStatic
        val isIgnoringBatteryOptimizations: Boolean
            get() {
                val pm = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager?
                return pm?.isIgnoringBatteryOptimizations(appContext.packageName) ?: false
            }

        /** Reads of the companion itself (the callers only touch it). */
        @JvmStatic
        val screenReceiver: Companion
            get() = this

        @JvmField
        val appConfig: Companion = this
    }
}
