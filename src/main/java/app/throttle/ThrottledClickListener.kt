/*
 * Drops adapter clicks that arrive within minClickInterval of the last accepted one and forwards
 * the rest to onThrottledClick. Item clicks and item-child clicks share lastClickTime, so either
 * kind also throttles the other.
 */
package app.throttle

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter

abstract class ThrottledClickListener(
    val minClickInterval: Long
) : BaseQuickAdapter.OnItemChildClickListener<Any>, BaseQuickAdapter.OnItemClickListener<Any> {

    var lastClickTime: Long = 0L

    final override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastClick = currentTime - lastClickTime

        // A negative gap, which happens when the wall clock moves backwards, also passes. With 500
        // ms, clicks at 1000 and 1300 forward only the first, and a click at 1500 passes again.
        if (timeSinceLastClick >= minClickInterval || timeSinceLastClick < 0L) {
            lastClickTime = currentTime
            onThrottledClick(adapter, view, position)
        }
    }

    final override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastClick = currentTime - lastClickTime

        if (timeSinceLastClick >= minClickInterval || timeSinceLastClick < 0L) {
            lastClickTime = currentTime
            onThrottledClick(adapter, view, position)
        }
    }

    abstract fun onThrottledClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int)
}
