package app.browser.init

import android.view.View

/** Shows the view by fading it in from transparent. */
internal fun View.fadeIn() {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(300L).start()
}

/** The launcher icon of the app with this package name; null when it has none to show. */
internal fun String.getAppIcon(): android.graphics.drawable.Drawable? = app.deeplink.DeepLinkHelper.getAppIcon(this)
