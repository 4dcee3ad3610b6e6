package app.theme

import app.background.TabManager
import app.push2.PushNotifier2

/** App-wide display settings and the per-mode tab state the account screens reset. */
object AppSettings {
    /** True while the system is in night mode. */
    val darkMode: Boolean
        get() = PushNotifier2.isDarkMode()

    /** Drops the tabs of the normal ([secret] false) or private list, and their saved state. */
    fun reload(secret: Boolean) = TabManager.clearTabs(secret)
}
