/*
 * ViewPager whose swiping can be turned off. When canScroll is false, both touch callbacks return
 * false, so the pager neither intercepts nor handles drags, and children still receive touches.
 * @JvmField exposes the field directly to Java, alongside setCanScroll.
 */
package com.x.secret.browser.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ScrollControlViewPager(
    context: Context?,
    attrs: AttributeSet?
) : ViewPager(context!!, attrs) {
    @JvmField
    var canScroll: Boolean = true

    fun setCanScroll(enabled: Boolean) {
        canScroll = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            if (canScroll) {
                super.onInterceptTouchEvent(ev)
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }
}
