package app.action

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A clickable, not underlined span that runs [action] when tapped. */
class ActionSpan(private val action: (View) -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        action(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
