package text

/**
 * The app's assets (as_g*, as_m) are stored encoded, and the build has no decoder for them: this
 * refuses, so callers take their read-failure path (no bundled cleaner rules).
 */
object ConfigText {
    @JvmStatic
    fun normalize(text: String): String = throw UnsupportedOperationException("encoded asset: no decoder in this build")
}
