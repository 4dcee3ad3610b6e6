package validation

/** Argument checks of the app's calls into outside SDKs. */
object Checks {
    @JvmStatic
    fun notNull(value: Any?, name: String) {
        if (value == null) throw NullPointerException("$name must not be null")
    }
}
