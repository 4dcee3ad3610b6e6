package app.util

import android.app.Activity
import android.content.res.Resources
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/**
 * Status and navigation bar helpers: bar colours, light (dark-icon) bars, bar heights.
 */
object CursorUtil {

    /** True while the scan demo popup is on screen. */
    @JvmField
    var isDemoPopupShown = false

    /** True while the share-platform sheet is on screen. */
    @JvmField
    var isShowingSheet = false

    /** True while the subscription popup is on screen. */
    @JvmField
    var isPopupShowing = false

    /** True while the download dialog is on screen. */
    @JvmField
    var isDialogShowing = false

    /** While either flag is set the web tab shows no download-path dialog. */
    @JvmField
    var isFullScreen = false

    @JvmField
    var isLegacy = false

    /** True while the clipboard link check is running. */
    @JvmField
    var busy = false

    /** A dialog fragment shown over the main screen, if any; while it is visible no ad is shown. */
    @JvmField
    var visibleFragment: Fragment? = null

    /** The application context (colours and strings outside a screen). */
    @JvmStatic
    fun appContext(): android.content.Context = app.context.AppContext.getContext()

    @JvmStatic
    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) = setStatusBarColor(activity.window, color)

    /** Status bar and navigation bar in one colour. */
    @JvmStatic
    fun setSystemBarColor(window: Window, color: Int) {
        window.statusBarColor = color
        window.navigationBarColor = color
    }

    @JvmStatic
    fun setStatusBar(window: Window, color: Int) = setStatusBarColor(window, color)

    @JvmStatic
    fun adjustSpColor(activity: Activity, color: Int) = setStatusBarColor(activity, color)

    /** light = true gives dark status bar icons, for a light bar background. */
    @JvmStatic
    fun setLightStatusBar(window: Window, light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) = setLightStatusBar(activity.window, light)

    /** Whether the installed WebView supports the named androidx.webkit feature (e.g. "FORCE_DARK"). */
    fun hasFeature(feature: String): Boolean = androidx.webkit.WebViewFeature.isFeatureSupported(feature)

    @JvmStatic
    fun setStatusBarLight(window: Window, light: Boolean) = setLightStatusBar(window, light)

    @JvmStatic
    fun setStatusBarLightMode(window: Window, light: Boolean) = setLightStatusBar(window, light)

    @JvmStatic
    fun setStatusBarTheme(window: Window, light: Boolean) = setLightStatusBar(window, light)

    @JvmStatic
    fun adjustSp(window: Window, light: Boolean) = setLightStatusBar(window, light)

    /** light = true gives dark navigation bar buttons, for a light bar background. */
    @JvmStatic
    fun setLightNavigationBar(window: Window, light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = light
    }

    @JvmStatic
    fun setNavigationBarLight(window: Window, light: Boolean) = setLightNavigationBar(window, light)

    /** Both bars light or dark together. */
    @JvmStatic
    fun setLightSystemBars(window: Window, light: Boolean) {
        setLightStatusBar(window, light)
        setLightNavigationBar(window, light)
    }

    /** The content is laid out behind the status and navigation bars. */
    @JvmStatic
    fun setupSystemBars(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /** Height of the status bar in pixels, 0 when the system defines none. */
    @JvmStatic
    fun getStatusBarHeight(): Int = systemDimen("status_bar_height")

    @JvmStatic
    fun statusBarHeight(): Int = getStatusBarHeight()

    @JvmStatic
    fun topInset(): Int = getStatusBarHeight()

    /** Height of the navigation bar in pixels, 0 when the system defines none. */
    @JvmStatic
    fun getNavigationBarHeight(): Int = systemDimen("navigation_bar_height")

    @JvmStatic
    fun getNavBarHeight(): Int = getNavigationBarHeight()

    private fun systemDimen(name: String): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
