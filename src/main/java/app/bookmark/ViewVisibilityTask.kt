/*
 * Runnable that hides the given image view when mode is 0 and shows it for any other mode.
 */
package app.bookmark

import androidx.appcompat.widget.AppCompatImageView
import app.bridge.ViewExtensions

class ViewVisibilityTask(
    val view: AppCompatImageView,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> ViewExtensions.hideView(view)
            else -> ViewExtensions.showView(view)
        }
    }
}
