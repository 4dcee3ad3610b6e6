package app.guide

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.core.Callback

/**
 * One-time hints of the story screens: a small dark bubble with a text, dropped below the view it
 * explains, closed by a tap on it or outside.
 */
object GuideManager {

    /**
     * Shows the hint [textRes] below [anchor] once the anchor is laid out; nothing is shown when
     * the activity is finishing by then. [callback] only tags the caller.
     */
    @JvmStatic
    fun launchSync(activity: Activity, anchor: View, textRes: Int, callback: Callback?) {
        anchor.post {
            if (activity.isFinishing || anchor.windowToken == null) return@post
            val density = activity.resources.displayMetrics.density
            val pad = (8 * density).toInt()
            val text = TextView(activity)
            text.setText(textRes)
            text.setTextColor(Color.WHITE)
            text.setBackgroundColor(Color.parseColor("#CC000000"))
            text.setPadding(pad * 2, pad, pad * 2, pad)
            val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popup.isOutsideTouchable = true
            text.setOnClickListener { popup.dismiss() }
            popup.showAsDropDown(anchor)
        }
    }
}
