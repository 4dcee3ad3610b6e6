/*
 * A pre-draw hook with two modes picked by kind. Mode 0 delegates to p3_2.a. The other mode trims
 * an AutoSizeTextView's max lines to what fits its height, returning false to skip the current
 * frame after changing the limit and true to let drawing go ahead.
 */
package app.callbacks

import android.view.ViewTreeObserver
import com.inmobi.media.p3_2
import widget.AutoSizeTextView

class PreDrawListener(
    private val owner: Any,
    private val kind: Int,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        return when (kind) {
            0 -> p3_2.a(owner as p3_2)
            else -> {
                val autoSizeHelper = owner as com.bumptech.glide.manager.s_2
                // When u is false, drawing proceeds untouched.
                if (!autoSizeHelper.u) {
                    true
                } else {
                    val textView = autoSizeHelper.v as AutoSizeTextView
                    // For example, a height of 100 with top and bottom compound padding of 10 each
                    // leaves 80.
                    var availableHeight =
                        textView.height - textView.compoundPaddingTop - textView.compoundPaddingBottom
                    // Lines that fit into the visible height; the next line counts only if it fits fully.
                    var desiredLines =
                        (if (textView.layout == null) 0
                        else textView.layout.getLineForVertical(availableHeight)) + 1
                    if (availableHeight < com.bumptech.glide.d_2.M0(textView, desiredLines)) {
                        desiredLines -= 1
                    }
                    // Lowering max lines and returning false cancels this frame so the view is
                    // drawn again with the new limit.
                    if (desiredLines < (autoSizeHelper.v as AutoSizeTextView).lineCount) {
                        (autoSizeHelper.v as AutoSizeTextView).setMaxLines(desiredLines)
                        false
                    } else {
                        autoSizeHelper.x()
                        true
                    }
                }
            }
        }
    }
}
