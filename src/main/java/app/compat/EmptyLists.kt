package app.compat

import android.widget.RemoteViews
import com.x.secret.browser.R

/**
 * Adjusts the collapsed push views for Android 12+, where the system draws the frame itself: the
 * view's own background is dropped from its content root.
 */
object EmptyLists {
    @JvmStatic
    fun fixLayout(views: RemoteViews) {
        views.setInt(R.id.content_view, "setBackgroundResource", 0)
    }

    @JvmStatic
    fun fixLayoutFortune(views: RemoteViews) = fixLayout(views)

    @JvmStatic
    fun setBookBottom(views: RemoteViews) {
        views.setInt(R.id.item_push, "setBackgroundResource", 0)
    }
}
