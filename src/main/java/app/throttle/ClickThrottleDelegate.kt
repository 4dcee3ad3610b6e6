package app.throttle

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter

class ClickThrottleDelegate(
    val clickType: Int,
    throttleInterval: Long,
    val clickHandler: Any
) : ThrottledClickListener(throttleInterval) {

    override fun onThrottledClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // Any type other than TYPE_ITEM_CLICK casts clickHandler to BaseQuickAdapter.OnItemClickListener, so a handler of the wrong
        // type throws ClassCastException on the first click that passes.
        when (clickType) {
            TYPE_ITEM_CLICK -> {
                (clickHandler as BaseQuickAdapter.OnItemChildClickListener<Any>).onItemClick(adapter, view, position)
            }
            else -> {
                (clickHandler as BaseQuickAdapter.OnItemClickListener<Any>).onClick(adapter, view, position)
            }
        }
    }

    companion object {
        const val TYPE_ITEM_CLICK: Int = 0
        const val DEFAULT_THROTTLE_INTERVAL_MS: Long = 500L
    }
}
