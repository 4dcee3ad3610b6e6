/*
 * Describes one laid-out page: its chapter, text offset range, optional StaticLayout and height.
 */
package app.model

import android.text.StaticLayout

class PageLayout(val index: Int,
                 val pageNumber: Int,
                 val chapterName: String,
                 val startOffset: Int,
                 val endOffset: Int,
                 val layout: StaticLayout?,
                 var visible: Boolean,
                 val height: Int,
                 val firstPage: Boolean) {
    /**
     * This is not a constructor argument, so it stays 0 until set after construction.
     */
    var lineCount: Int = 0
}
