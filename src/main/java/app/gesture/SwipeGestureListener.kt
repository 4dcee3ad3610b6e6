/*
 * Gesture callbacks whose behaviour is chosen by type. For type 2, every down event is claimed,
 * and a scroll drags the first child of a PathAwareView sideways through translationX, clamped to
 * one child width either way. It does not drag when a view under the touch point can scroll that
 * way itself, which canChildScrollHorizontally decides by walking the hierarchy. Type 1 only reads
 * settingsHolder when vertical movement exceeds 10 and then uses the default handling, as do
 * flings, long presses and other types.
 */
package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.ellerio.BrowserView
import app.widget.PathAwareView
import kotlin.math.abs
import kotlin.math.sign

/**
 * type selects the behaviour and how owner is cast: 1 expects a BrowserView, 2 a PathAwareView.
 * A mismatched pair throws ClassCastException.
 */
class SwipeGestureListener(val owner: Any, val type: Int) : GestureDetector.SimpleOnGestureListener() {

    /**
     * distanceX and distanceY are the previous position minus the new one, so a finger moving
     * right gives a negative distanceX.
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        when (type) {
            1 -> {
                if (abs(distanceY) > 10) {
                    if (distanceY > 0) {
                        (owner as BrowserView).settingsHolder
                    } else if (distanceY < 0) {
                        (owner as BrowserView).settingsHolder
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
            2 -> {
                val child = getScrollChild()
                var scrolled = false

                if (child != null && e1 != null) {
                    // sign gives -1, 0 or 1, which is the direction value that
                    // View.canScrollHorizontally expects.
                    val directionWanted = sign(distanceX).toInt()
                    // Move the child when it is already away from 0, or when the gesture is mainly
                    // horizontal and the touched view cannot itself scroll that way
                    if (child.translationX != 0f || (abs(distanceX) > abs(distanceY) * 2) && !canChildScrollHorizontally(
                            child,
                            e1.x,
                            e1.y,
                            directionWanted
                        )
                    ) {
                        // Subtracting distanceX makes the child follow the finger. With
                        // translationX 0, width 300 and distanceX -40, the result is 40, and any
                        // total past 300 is clamped to 300.
                        var newX = child.translationX - distanceX
                        val minX: Float = -child.width.toFloat()
                        val maxX: Float = child.width.toFloat()
                        when {
                            newX < minX -> {
                                newX = minX
                            }
                            newX > maxX -> {
                                newX = maxX
                            }
                        }
                        child.translationX = newX
                        // The scroll counts as consumed only while the child is off zero, so a
                        // drag that lands exactly on 0 returns false.
                        scrolled = child.translationX != 0f
                    }
                }
                return scrolled
            }
            else -> {
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        }
    }

    override fun onDown(e: MotionEvent): Boolean {
        return when (type) {
            // Type 2 reports every down as handled; the default SimpleOnGestureListener.onDown
            // returns false.
            2 -> true
            else -> super.onDown(e)
        }
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        when (type) {
            else -> {
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        }
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        when (type) {
            else -> {
                return super.onLongPress(e)
            }
        }
    }

    companion object {
        /**
         * Searches depth-first under the point (x, y), given in view's coordinates. Children are
         * scanned from last to first, and the point is shifted into each hit child's frame. The
         * search stops at the first hit child whose subtree can scroll. Any view on the hit path
         * that can scroll in direction makes the result true.
         */
        fun canChildScrollHorizontally(view: View, x: Float, y: Float, direction: Int): Boolean {
            var result = false
            if (view is ViewGroup) {
                val viewGroup = view
                val count = viewGroup.childCount
                for (i in count - 1 downTo 0) {
                    val child = viewGroup.getChildAt(i)
                    // Left and top are inclusive, right and bottom are exclusive, and child
                    // translation is not taken into account.
                    if (x >= child.left && x < child.right && y >= child.top && y < child.bottom) {
                        result = canChildScrollHorizontally(
                            child,
                            x - child.left,
                            y - child.top,
                            direction
                        )
                        when (result) {
                            true -> {
                                break
                            }
                            false -> {}
                        }
                    }
                }
            }
            return result || view.canScrollHorizontally(direction)
        }
    }

    fun getScrollChild(): View? {
        // Throws ClassCastException when owner is not a PathAwareView, and returns null when it
        // has no children.
        val c = (owner as PathAwareView).childCount
        return when {
            c > 0 -> {
                owner.getChildAt(0)
            }
            else -> null
        }
    }
}
