/*
 * On every scroll of the garbage list, the listener first checks GarbageActivity.motionOffset.
 * When the offset is positive and the list's first row is the first visible one, it looks up that
 * row's view and reads its top position.
 */
package app.garbage.ui

import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import kotlin.math.abs

class GarbageScrollListener(val activity: GarbageActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // motionOffset stays at zero or less until GarbageLayoutListener has measured cardBottom.
        if (activity.motionOffset <= 0) {
            return
        }

        val layoutManager = activity.layoutManager
        // layoutManager can be null, and findViewByPosition can return null when the row is not
        // laid out, so both are checked.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            val firstView = layoutManager.findViewByPosition(0)
            if (firstView != null) {
                abs(firstView.top)
            }
        }
    }
}
