/*
 * Adds an item-child click handler under viewType that wraps listener in a ClickThrottleDelegate
 * using TYPE_ITEM_CLICK and the 500 ms default.
 */
package app.throttle

import android.util.SparseArray
import app.bookmark.ItemClickListener
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Registers [listener] under [viewType], letting it through at most once per 500 ms.
 */
fun <T : Any> BaseQuickAdapter<T, *>.setThrottledClickListener(
    viewType: Int,
    listener: ItemClickListener
) {
    val delegate = ClickThrottleDelegate(
        clickType = ClickThrottleDelegate.TYPE_ITEM_CLICK,
        throttleInterval = ClickThrottleDelegate.DEFAULT_THROTTLE_INTERVAL_MS,
        clickHandler = listener
    )
    // The unchecked cast succeeds because ClickThrottleDelegate implements
    // OnItemChildClickListener<Any> and generics are erased at runtime.
    addOnItemChildClickListener(viewType, delegate as BaseQuickAdapter.OnItemChildClickListener<T>)
}
