package app.display

import app.context.AppContext

/**
 * The text scale that web pages are shown with: the system's font scale (1.0 when the user has
 * not changed it), so page text grows and shrinks with the rest of the app.
 */
object TextScale {
    @JvmStatic
    fun getScale(): Float {
        val scale = AppContext.getApplicationContext().resources.configuration.fontScale
        return if (scale > 0f) scale else 1f
    }

    @JvmStatic
    fun current(): Float = getScale()
}
