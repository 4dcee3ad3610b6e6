/*
 * Smooth-scrolls a RecyclerView with a LinearSmoothScroller whose timing and direction come from
 * the layout manager it was built with. snapMode decides which of four snapping layout manager
 * classes that manager is cast to, so the two must match or a ClassCastException is thrown. Mode 1
 * aligns the target to the end edge and every other mode aligns it to the start.
 */
package app.browser.news

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.x.secret.browser.ui.news.SnappingLinearLayoutManager
import com.x.secret.browser.ui.website.SnappingEndLinearLayoutManager
import com.x.secret.browser.ui.website.SnappingGridLayoutManager

// Speed and snap side follow the layout manager selected by snapMode
class SnappingSmoothScroller(
    private val layoutManager: LinearLayoutManager,
    context: Context,
    private val snapMode: Int
) : LinearSmoothScroller(context) {

    /**
     * Converts the manager's per-inch time into milliseconds per pixel; for example, 100 per inch
     * at 400 dpi gives 0.25 per pixel.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        val speed = when (snapMode) {
            // Mode 0 uses the news package's SnappingLinearLayoutManager; the else branch uses a
            // different class with the same simple name from the website package.
            0 -> (layoutManager as SnappingLinearLayoutManager).millisecondsPerInch
            1 -> (layoutManager as SnappingEndLinearLayoutManager).scrollSpeed
            2 -> (layoutManager as SnappingGridLayoutManager).scrollSpeed
            else -> (layoutManager as com.x.secret.browser.ui.website.SnappingLinearLayoutManager).scrollSpeed
        }
        return speed / displayMetrics.densityDpi
    }

    /**
     * The vector, which may be null, is whatever the matching layout manager reports for the
     * target position.
     */
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? = when (snapMode) {
        0 -> (layoutManager as SnappingLinearLayoutManager).computeScrollVectorForPosition(targetPosition)
        1 -> (layoutManager as SnappingEndLinearLayoutManager).computeScrollVectorForPosition(targetPosition)
        2 -> (layoutManager as SnappingGridLayoutManager).computeScrollVectorForPosition(targetPosition)
        else -> (layoutManager as com.x.secret.browser.ui.website.SnappingLinearLayoutManager).computeScrollVectorForPosition(targetPosition)
    }

    /**
     * Mode 1 snaps the target's end edge to the parent's end; every other mode snaps to the start.
     */
    override fun getHorizontalSnapPreference() = when (snapMode) {
        1 -> LinearSmoothScroller.SNAP_TO_END
        else -> LinearSmoothScroller.SNAP_TO_START
    }

    /**
     * Uses the same mode-to-edge choice as the horizontal preference, so both axes always agree.
     */
    override fun getVerticalSnapPreference() = when (snapMode) {
        1 -> LinearSmoothScroller.SNAP_TO_END
        else -> LinearSmoothScroller.SNAP_TO_START
    }
}
