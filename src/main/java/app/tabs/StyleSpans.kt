package app.tabs

import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

/** Gives [text] the [style] (Typeface.BOLD, ...) from [start] up to [end], exclusive, with [flags]. */
internal fun applyStyleSpan(style: Int, text: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
    text.setSpan(StyleSpan(style), start, end, flags)
}
