package app.icons

import android.graphics.drawable.Drawable
import app.context.AppContext

/** Loads an installed app's icon by package name; null when the package is not installed. */
object AppIconLoader {
    @JvmStatic
    fun load(packageName: String): Drawable = try {
        AppContext.get().packageManager.getApplicationIcon(packageName)
    } catch (e: Exception) {
        AppContext.get().packageManager.defaultActivityIcon
    }
}
