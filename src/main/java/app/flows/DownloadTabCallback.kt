package app.flows

/**
 * Receives the app's resume (1) and pause (2) transitions from [ActivityLifecycleTracker] once a
 * screen has registered it as the tracker's resumeCallback.
 */
fun interface DownloadTabCallback {
    fun onStateChanged(state: Int)
}
