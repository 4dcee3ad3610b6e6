/*
 * Starts the tracker session and, when a config holder is given, brings up AnalyticsReporter: it
 * runs the holder's callback, registers, prepares, schedules a periodic task and starts a sync.
 * Without a holder only the tracker session starts, so the reporter stays untouched.
 */
package app.analytics

import android.app.Application
import android.content.Context
import app.config.AppConfigHolder
import app.context.AppContext
import app.tasks.PeriodicTask
import java.util.concurrent.TimeUnit

class AppInitializer(
    application: Application,
    config: AppConfigHolder?,
) {
    val context: Context = application
    val config: AppConfigHolder? = config

    fun initialize() {
        val context = this.context
        if (!AppsFlyerTracker.initialized) {
            AppsFlyerTracker.initialized = true
        }
        AppsFlyerTracker.startSession(context)
        val holder = this.config
        if (holder != null) {
            val afterInited = holder.callback as Function0<*>
            // Set before the callback runs, so code inside the callback already sees the reporter
            // as initialized.
            AnalyticsReporter.initialized = true
            afterInited.invoke()
            AnalyticsReporter.register()
            AnalyticsReporter.prepare()
            val task = AnalyticsReporter.scheduledTask
            // Start the periodic job only when none is running
            if (task == null || task.isDone) {
                // The task runs first after 60000 ms and then once a minute, and a finished task
                // (isDone) is replaced by a new one.
                AnalyticsReporter.scheduledTask = AnalyticsReporter.executor.scheduleAtFixedRate(PeriodicTask(5), 60000L, 60000L, TimeUnit.MILLISECONDS)
            }
            AnalyticsReporter.sync(null)
            AppsFlyerTracker.startSession(AppContext.getApplicationContext())
        }
    }
}
