/*
 * Receiver for package install and uninstall broadcasts that skips updates, which carry
 * EXTRA_REPLACING. Each of the two kinds is throttled to one job per 10 seconds. A fresh install
 * launches PackageCheckJob for the package name on the shared scope, and a removal launches
 * ReportJob. A broadcast that falls inside the 10-second window launches nothing and only sends an
 * analytics event.
 */
package app.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.AnalyticsReporter
import app.core.scope
import kotlinx.coroutines.launch

/**
 * 应用安装、卸载回调
 */
class PackageChangeReceiver : BroadcastReceiver() {
    /**
     * These times are fields of this instance, so the throttle only spans broadcasts delivered to
     * the same receiver object.
     */
    var lastAddedTime = 0L
    var lastRemovedTime = 0L

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return

        val action = intent.action
        // A broadcast without a data string is dropped before any throttling check.
        val data = intent.dataString ?: return
        val replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
        if (action == Intent.ACTION_PACKAGE_ADDED && !replacing) {
            // Example: an install 4000 ms after the last accepted one fails the check, so only the
            // analytics event is sent.
            if (System.currentTimeMillis() - lastAddedTime > 10000) {
                lastAddedTime = System.currentTimeMillis()
                try {
                    // The data string has the form package:<name>; removing the prefix leaves the
                    // bare package name for the push.
                    val pkg = data.replace("package:", "")
                    scope.launch {
                        PackageCheckJob(pkg).run()
                    }
                } catch (e: Exception) {
                }
            } else {
                AnalyticsReporter.trackEventWithArg("Go_On_Notification_Failed", "cd")
            }
        } else if (action == Intent.ACTION_PACKAGE_REMOVED && !replacing) {
            if (System.currentTimeMillis() - lastRemovedTime > 10000) {
                lastRemovedTime = System.currentTimeMillis()
                try {
                    scope.launch {
                        ReportJob().run()
                    }
                } catch (e: Exception) {
                }
            } else {
                AnalyticsReporter.trackEventWithArg("Go_On_Notification_Failed", "cd")
            }
        }

    }
}
