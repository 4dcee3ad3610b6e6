package app.startup

/** The failure StartupAction raises for a composition local that has no value. */
object CompositionLocals {
    @JvmStatic
    fun notPresent(name: String): Nothing = throw IllegalStateException("CompositionLocal $name not present")
}
