package systembar

import android.app.Activity
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import app.util.CursorUtil

/** System bar helpers as extensions, the names the story list screen uses (CursorUtil's). */
fun Activity.setStatusBarColor(color: Int) = CursorUtil.setStatusBarColor(this, color)

/** The status bar's height in pixels, for padding a title bar below it. */
fun Activity.statusHeightCompat(): Int = CursorUtil.getStatusBarHeight()

/** [light] draws the navigation bar's buttons dark, for a light bar; false keeps them light. */
fun Window.darkenNavBar(light: Boolean) {
    WindowInsetsControllerCompat(this, decorView).isAppearanceLightNavigationBars = light
}
