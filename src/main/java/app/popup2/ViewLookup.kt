/*
 * Returns a value chosen by mode: 0 gives the ViewConfiguration, 1 the drag view, 2 the scaled
 * touch slop times 0.8, and any other value the touch view.
 */
package app.popup2

import android.view.View
import android.view.ViewConfiguration
import com.x.secret.browser.ui.widget.DragViewLayout

class ViewLookup(
    val layout: DragViewLayout,
    val mode: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (mode) {
        0 -> ViewConfiguration.get(layout.context)
        1 -> layout.findViewById<View>(layout.dragViewResId)
        2 -> ViewConfiguration.get(layout.context).scaledTouchSlop * 0.8
        else -> layout.findViewById<View>(layout.touchViewResId)
    }

}
