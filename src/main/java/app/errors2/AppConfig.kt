package app.errors2

/** Process-wide switches read by several parts of the app. */
object AppConfig {
    /** Lets BigWidgetProvider start a refresh while an earlier one of the same instance is still loading. */
    @JvmField
    var refreshAllowed = false
}
