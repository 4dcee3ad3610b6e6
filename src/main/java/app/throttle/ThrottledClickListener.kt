package app.throttle

import android.view.View
import m8.f_2
import m8.g_2
import m8.i_2

abstract class ThrottledClickListener(
    val minClickInterval: Long
) : f_2, g_2 {

    /**
     * Starts at 0, so the first click passes whenever the clock reads at least minClickInterval.
     */
    var lastClickTime: Long = 0L

    final override fun a(adapter: i_2, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastClick = currentTime - lastClickTime

        // A negative gap means the clock moved back; letting that click through resets
        // lastClickTime, so throttling cannot lock up.
        if (timeSinceLastClick >= minClickInterval || timeSinceLastClick < 0L) {
            lastClickTime = currentTime
            onThrottledClick(adapter, view, position)
        }
    }

    final override fun k(adapter: i_2, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastClick = currentTime - lastClickTime

        if (timeSinceLastClick >= minClickInterval || timeSinceLastClick < 0L) {
            lastClickTime = currentTime
            onThrottledClick(adapter, view, position)
        }
    }

    abstract fun onThrottledClick(adapter: i_2, view: View, position: Int)
}
