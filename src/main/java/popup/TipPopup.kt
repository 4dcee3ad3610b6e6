/*
 * Builds a padded white text label, wraps it in a focusable PopupWindow and shows it as a
 * drop-down below the anchor. Returns the window, or null when the activity is going away or
 * showing fails.
 */
package popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A one-line hint bubble under a view; tapping it runs the given action and closes it. */
object TipPopup {
    fun show(activity: Activity, anchor: View, textRes: Int, onClick: () -> Unit): PopupWindow? {
        // A finishing or destroyed activity gets no popup, and the caller gets null.
        if (activity.isFinishing || activity.isDestroyed) return null
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, activity.resources.displayMetrics).toInt()
        val text = TextView(activity).apply {
            setText(textRes)
            setTextColor(Color.WHITE)
            setBackgroundColor(0xE6333333.toInt())
            setPadding(pad, pad / 2, pad, pad / 2)
        }
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The transparent background is set together with outside touchability, so a tap outside
        // closes the bubble without drawing a frame around the label.
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        text.setOnClickListener {
            // The bubble closes before the caller's action runs.
            popup.dismiss()
            onClick()
        }
        // Any failure while showing returns null, the same result as the early return.
        return try {
            popup.showAsDropDown(anchor)
            popup
        } catch (e: Throwable) {
            null
        }
    }
}
