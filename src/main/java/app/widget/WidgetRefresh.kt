package app.widget

import android.content.Intent
import app.context.AppContext
import com.x.secret.browser.provider.BigWidgetProvider

/** Asks BigWidgetProvider to redraw the placed widgets (its custom refresh action). */
fun refreshWidget() {
    val context = AppContext.get()
    try {
        context.sendBroadcast(Intent(context, BigWidgetProvider::class.java).apply {
            action = "android.appwidget.action.APPWIDGET_REFRESH"
        })
    } catch (ignored: Throwable) {
    }
}
