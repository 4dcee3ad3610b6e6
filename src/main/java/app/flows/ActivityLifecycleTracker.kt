/*
 * Application-wide lifecycle callbacks that report each activity resume as state 1 and each pause
 * as state 2 to resumeCallback. A resume that arrives while no callback is set only raises
 * resumePending.
 */
package app.flows

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    @JvmField
    var resumeCallback: DownloadTabCallback? = null
    @JvmField
    var resumePending = false

    override fun onActivityCreated( activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted( activity: Activity) = Unit

    override fun onActivityResumed( activity: Activity) {
        val callback = resumeCallback
        if (callback != null) {
            callback.onStateChanged(1)
            return
        }
        // A missed resume is remembered here, whereas a pause without a callback is simply
        // dropped.
        resumePending = true
    }

    override fun onActivityPaused( activity: Activity) {
        val callback = resumeCallback
        if (callback != null) {
            callback.onStateChanged(2)
        }
    }

    override fun onActivityStopped( activity: Activity) = Unit

    override fun onActivitySaveInstanceState( activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed( activity: Activity) = Unit
}
