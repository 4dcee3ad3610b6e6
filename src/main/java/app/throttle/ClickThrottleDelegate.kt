package app.throttle

import android.view.View
import m8.f_2
import m8.g_2
import m8.i_2

class ClickThrottleDelegate(
    val clickType: Int,
    throttleInterval: Long,
    val clickHandler: Any
) : ThrottledClickListener(throttleInterval) {

    override fun onThrottledClick(adapter: i_2, view: View, position: Int) {
        // Any type other than TYPE_ITEM_CLICK casts clickHandler to g_2, so a handler of the wrong
        // type throws ClassCastException on the first click that passes.
        when (clickType) {
            TYPE_ITEM_CLICK -> {
                (clickHandler as f_2).a(adapter, view, position)
            }
            else -> {
                (clickHandler as g_2).k(adapter, view, position)
            }
        }
    }

    companion object {
        const val TYPE_ITEM_CLICK: Int = 0
        const val DEFAULT_THROTTLE_INTERVAL_MS: Long = 500L
    }
}
