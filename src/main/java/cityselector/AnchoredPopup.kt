/*
 * A popup base class that measures its own content and places it against an anchor view, from one
 * vertical and one horizontal placement code. showAnchored measures contentView using the popup's
 * current width and height. It then works out x and y offsets. With clipping on, it shows the
 * popup as a drop-down relative to the anchor's bottom-left corner. With clipping off, it shows
 * the popup at absolute window coordinates. Subclasses must set contentView, width and height
 * before calling it.
 */
package cityselector

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat

abstract class AnchoredPopup(context: Context?) : PopupWindow(context) {

    /**
     * Vertical codes: 1 puts the popup above the anchor, 3 aligns the top edges, 0 centres it on
     * the anchor, 4 aligns the bottom edges, and any other value places it below. Horizontal
     * codes: 1 puts it to the left, 2 to the right, 0 centres it, 4 aligns the right edges, and
     * any other value aligns the left edges.
     */
    fun showAnchored(
        anchor: View,
        gravity: Int,
        horizontal: Int,
        offsetY: Int = 0,
        allowExpand: Boolean = true
    ) {
        setClippingEnabled(allowExpand)

        val content = contentView
        val widthSpec = width
        val heightSpec = height
        // A size of -2 (WRAP_CONTENT) is measured UNSPECIFIED and any other size is measured
        // EXACTLY at that many pixels. For example, a width of 300 gives EXACTLY 300.
        content.measure(
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(widthSpec),
                if (widthSpec == -2) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(heightSpec),
                if (heightSpec == -2) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
            )
        )
        val measuredWidth = content.measuredWidth
        val measuredHeight = content.measuredHeight

        // Without clipping the popup is placed in window coordinates, just below the anchor.
        var xoff = 0
        var yoff = offsetY
        // The window origin is moved to the anchor's bottom-left corner, so the same formulas work
        // in both modes. For example, an anchor at (40,100) with height 50 gives xoff 40 and yoff
        // 150.
        if (!allowExpand) {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            xoff = 0 + location[0]
            yoff += location[1] + anchor.height
        }

        val verticalY = when (gravity) {
            // Continuing that example with a popup 200 tall: 150-(200+50) = -100, so the popup's
            // bottom lands at y=100, the anchor's top.
            1 -> yoff - (measuredHeight + anchor.height)
            3 -> yoff - anchor.height
            // Uses integer halves, so odd sizes round toward zero.
            0 -> yoff - (anchor.height / 2 + measuredHeight / 2)
            4 -> yoff - measuredHeight
            else -> yoff
        }
        val horizontalX = when (horizontal) {
            1 -> xoff - measuredWidth
            2 -> xoff + anchor.width
            0 -> xoff + (anchor.width / 2 - measuredWidth / 2)
            4 -> xoff - (measuredWidth - anchor.width)
            else -> xoff
        }

        if (allowExpand) {
            PopupWindowCompat.showAsDropDown(this, anchor, horizontalX, verticalY, 0)
        } else {
            // Gravity 0 means the coordinates are measured from the window's top-left corner.
            showAtLocation(anchor, 0, horizontalX, verticalY)
        }
    }

    companion object {
        init {
        }

        /**
         * The static form callers use: [defaults] is the mask of the arguments left to their
         * default (32: allowExpand), so the popup shows as a drop-down.
         */
        @JvmStatic
        fun showAnchored(popup: AnchoredPopup, anchor: View, gravity: Int, horizontal: Int, offsetY: Int, defaults: Int) {
            popup.showAnchored(anchor, gravity, horizontal, offsetY)
        }
    }
}
