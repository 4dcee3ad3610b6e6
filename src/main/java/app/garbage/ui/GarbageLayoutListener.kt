/*
 * Runs once, after a layout pass gives cardBottom its height. It sets the activity's motionOffset
 * to that height minus 20dp in pixels, attaches GarbageScrollListener to the recycler, and removes
 * itself.
 */
package app.garbage.ui

import android.view.ViewTreeObserver
import app.download.ViewFinder
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import numbers.NumberRounder

class GarbageLayoutListener(val activity: GarbageActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val targetActivity = activity
        val contentHeight: Int = targetActivity.binding.cardBottom.height
        // For a 300px card at a density of 3, 20dp is 60px, so motionOffset becomes 240.
        targetActivity.motionOffset = contentHeight - NumberRounder.round(ViewFinder.dpToPx(20))
        NumberRounder.round(ViewFinder.dpToPx(48))
        // motionOffset is assigned before the scroll listener is attached, since that listener
        // returns early while the offset is zero or less.
        targetActivity.binding.recycler.addOnScrollListener(GarbageScrollListener(targetActivity))
        targetActivity.binding.recycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
