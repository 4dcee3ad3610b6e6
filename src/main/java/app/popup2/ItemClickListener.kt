package app.popup2

import android.view.View
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import m8.g_2
import m8.i_2

class ItemClickListener(
    val popup: ListPopup,
) : g_2 {

    /**
     * 记录是否已触发点击，防止重复点击
     */
    var handled = false

    override fun k(adapter: i_2, view: View, position: Int) {
        // Taps during the 234 ms wait are dropped. handled is cleared only after the callback has
        // run.
        if (!handled) {
            handled = true
            popup.job?.cancel()
            popup.job = popup.scope.launch {
                delay(234)
                popup.onDismiss?.invoke(view, position)
                handled = false
            }
        }
    }

}
