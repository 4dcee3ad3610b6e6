package app.throttle

import android.util.SparseArray
import app.bookmark.ItemClickListener
import m8.i_2

/**
 * Registers [listener] under [viewType], letting it through at most once per 500 ms.
 */
fun i_2.setThrottledClickListener(
    viewType: Int,
    listener: ItemClickListener
) {
    val delegate = ClickThrottleDelegate(
        clickType = ClickThrottleDelegate.TYPE_ITEM_CLICK,
        throttleInterval = ClickThrottleDelegate.DEFAULT_THROTTLE_INTERVAL_MS,
        clickHandler = listener
    )
    // Reuses the existing array so listeners for other view types stay; registering the same
    // viewType again replaces its delegate.
    val currentListeners = v ?: SparseArray(2)
    currentListeners.put(viewType, delegate)
    v = currentListeners
}
