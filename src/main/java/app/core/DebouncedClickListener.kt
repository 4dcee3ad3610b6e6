/*
 * Forwards a click to onClickListener only when at least intervalMillis has passed since the
 * previous click.
 */
package app.core

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener(
    val lastClickTime: Ref.LongRef,
    val intervalMillis: Long,
    val onClickListener: (View) -> Unit,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val now = System.currentTimeMillis()
        val elapsed = now - lastClickTime.element
        // The time is updated even for dropped clicks, so a run of taps each closer than the
        // interval lets none through.
        lastClickTime.element = now
        if (elapsed >= intervalMillis) {
            onClickListener(view!!)
        }
    }
}
