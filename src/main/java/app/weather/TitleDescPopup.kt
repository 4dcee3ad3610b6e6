/*
 * Popup on AnchoredPopup that shows a title and a description across the full screen width. The
 * constructor inflates the layout, binds both TextViews and sets their texts. It then measures the
 * content against the display width, so the height can be fixed to the measured value before the
 * popup is shown. The popup is focusable and closes on touches outside it over a transparent
 * background.
 */
package app.weather

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.MultiTypeBinding
import cityselector.AnchoredPopup

class TitleDescPopup(context: Context, title: String, desc: String) : AnchoredPopup(context) {
    init {
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        val view = LayoutInflater.from(context).inflate(2131558931, null, false)
        val descView = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131363901) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363901))
        val titleView = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131364066) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364066))
        val binding = MultiTypeBinding(view as LinearLayoutCompat, descView, titleView, 6)
        this.setContentView(binding.root)

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

        titleView.text = title
        descView.text = desc

        // Measuring at EXACTLY the display width with an UNSPECIFIED height lets the text wrap at
        // full width and report its natural height. The texts are set first so the measured height
        // fits them.
        this.getContentView().measure(
            View.MeasureSpec.makeMeasureSpec(Resources.getSystem().displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        this.setHeight(this.getContentView().measuredHeight)

        this.setFocusable(true)
        this.setOutsideTouchable(true)

        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        this.setAnimationStyle(0)
        this.setAnimationStyle(2131887266)
    }
}
