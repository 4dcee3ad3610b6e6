/*
 * Handles a click on a popup row by waiting 234 ms on the popup's scope, then calling onDismiss
 * with the row view and position.
 */
package app.popup2

import android.view.View
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.chad.library.adapter4.BaseQuickAdapter

class ItemClickListener(
    val popup: ListPopup,
) : BaseQuickAdapter.OnItemClickListener<Any> {

    /**
     * 记录是否已触发点击，防止重复点击
     */
    var handled = false

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        if (!handled) {
            handled = true
            // Replaces any pending job, so at most one delayed callback is queued.
            popup.job?.cancel()
            popup.job = popup.scope.launch {
                delay(234)
                popup.onDismiss?.invoke(view, position)
                handled = false
            }
        }
    }

}
