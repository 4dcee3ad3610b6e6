/*
 * A single touch listener that serves three kinds of target, chosen by kind: 0 is a
 * DeeplinkDialog, 1 is a GestureDetector, and any other value is a DialogView. A target that
 * doesn't match its kind throws ClassCastException on the first touch. Returning true consumes the
 * event, and false lets the view handle it.
 */
package app.browser.init

import android.view.GestureDetector
import android.view.MotionEvent
import app.ellerio.BrowserView
import app.popup.DialogView

class TouchListener(private val target: Any, private val kind: Int) : android.view.View.OnTouchListener {
    override fun onTouch(view: android.view.View, event: MotionEvent): Boolean {
        var handled = true
        when (kind) {
            0 -> {
                val adapter2 = target as DeeplinkDialog
                val b = DeeplinkDialog.defaultIndex
                // Only ACTION_DOWN triggers the deeplink click and is consumed. Moves, ups and
                // cancels return false.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    adapter2.handleDeeplinkClick()
                } else {
                    handled = false
                }
                return handled
            }
            1 -> {
                val adapter2 = target as GestureDetector
                val f = BrowserView.zoomLevels
                // Consumption is decided entirely by the detector's own result.
                return adapter2.onTouchEvent(event)
            }
            else -> {
                val adapter2 = target as DialogView
                // ACTION_OUTSIDE is delivered for touches outside the window's bounds. Only those
                // dismiss the dialog, and all other events pass through unconsumed.
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    adapter2.dismiss()
                } else {
                    handled = false
                }
                return handled
            }
        }
    }
}
