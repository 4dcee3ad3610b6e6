/*
 * Draws a prepared StaticLayout: setPageLayout stores it and invalidates, and onDraw paints it at
 * the canvas origin with no padding offset. Until a layout is set, only the base view draws.
 */
package com.x.secret.browser.ui.story.main.widget

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.View

class StoryPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs, 0) {
    private var pageLayout: StaticLayout? = null

    fun setPageLayout(layout: StaticLayout) {
        pageLayout = layout
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pageLayout?.draw(canvas)
    }
}
