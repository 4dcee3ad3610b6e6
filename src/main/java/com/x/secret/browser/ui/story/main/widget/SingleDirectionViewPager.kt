/*
 * Restricts which way the pager can be dragged. Both intercept and touch handling first ask
 * isSwipeAllowed, which records the x of ACTION_DOWN and refuses moves whose horizontal delta
 * points the blocked way. ALL passes everything on, and NONE passes nothing.
 */
package com.x.secret.browser.ui.story.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.swipeback.SwipeDirection

class SingleDirectionViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    var direction = SwipeDirection.ALL
        private set
    private var downX = 0f

    fun setAllowedSwipeDirection(direction: SwipeDirection) {
        this.direction = direction
    }

    /**
     * Only down and move events are checked; other actions return true. Delta is measured from the
     * down point, so with RIGHT, a down at 100 and a move to 140 gives +40 and is refused.
     */
    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        if (direction == SwipeDirection.ALL) return true
        if (direction == SwipeDirection.NONE) return false

        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            return true
        }

        if (event.action == MotionEvent.ACTION_MOVE) {
            val deltaX = event.x - downX
            // finger moving right
            if (deltaX > 0 && direction == SwipeDirection.RIGHT) return false
            // finger moving left
            if (deltaX < 0 && direction == SwipeDirection.LEFT) return false
        }

        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isSwipeAllowed(event))
            super.onInterceptTouchEvent(event)
        else
            false
    }

    /**
     * Returning false drops the event without the ViewPager's own handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isSwipeAllowed(event))
            super.onTouchEvent(event)
        else
            false
    }
}
