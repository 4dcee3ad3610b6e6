package statusbar

import android.app.Activity
import android.view.Window
import app.util.CursorUtil

/** Status bar helpers as free functions (the sign-in screen's names for CursorUtil's). */
fun setStatusBarColor(activity: Activity, color: Int) = CursorUtil.setStatusBarColor(activity, color)

fun setLightStatusBar(window: Window, light: Boolean) = CursorUtil.setLightStatusBar(window, light)

fun getStatusBarHeight(): Int = CursorUtil.getStatusBarHeight()
