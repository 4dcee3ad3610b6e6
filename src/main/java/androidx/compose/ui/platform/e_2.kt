package androidx.compose.ui.platform

/** The failure StartupAction raises for a composition local that has no value (kept under the merged name the caller uses). */
object e_2 {
    @JvmStatic
    fun a(name: String): Nothing = throw IllegalStateException("CompositionLocal $name not present")
}
