package com.x.secret.browser.ui.story.main

import android.widget.TextView

/** Opens a collapsed synopsis to its full length, or folds an open one back to three lines. */
fun TextView.toggle() {
    maxLines = if (maxLines == Int.MAX_VALUE) 3 else Int.MAX_VALUE
}
