package app.util

import android.os.SystemClock

/** Notes that the app is about to send the user to a system settings page. */
object SettingsLaunch {
    /** Uptime of the last launch of a settings page; 0 before any. */
    @JvmField
    var lastLaunchTime = 0L

    @JvmStatic
    fun prepare() {
        lastLaunchTime = SystemClock.uptimeMillis()
    }
}
