package layout

import android.widget.RemoteViews
import com.x.secret.browser.R

/** Adjusts the custom notification views for Android 12+, where the system draws the frame itself. */
object ViewLayoutHelper {
    /** Drops the view's own background on its root, so it does not show inside the system frame. */
    @JvmStatic
    fun clearLayout(views: RemoteViews) {
        views.setInt(R.id.root, "setBackgroundResource", 0)
    }
}
