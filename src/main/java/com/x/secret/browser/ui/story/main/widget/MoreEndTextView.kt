/*
 * Draws the text one character at a time instead of calling the TextView's own drawing, wrapping
 * by measured glyph width and stopping at maxLines. Each onDraw recomputes the row height, the
 * usable width and the widths of "...", a space and the tail. It then moves an x position along
 * the row and drops one rowHeight at each wrap. When the last allowed line runs out of room or
 * reaches a newline, it draws "... " plus the tail in a separate paint and stops.
 */
package com.x.secret.browser.ui.story.main.widget

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.x.secret.browser.R
import kotlin.math.ceil

class MoreEndTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    var textPaint: TextPaint? = null
    var ellipsisPaint: TextPaint? = null
    var availableWidth = 0
    var rowHeight = 0
    var textLayout: Layout? = null

    // Text drawn after "... " when the last allowed line is cut off
    private var ellipsizeEnd: String? = ""

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MoreEndTextView)
        // The tail comes from the first attribute the typed array reports; null becomes an empty
        // string.
        ellipsizeEnd = typedArray.getString(typedArray.getIndex(0)) ?: ""
        typedArray.recycle()
    }

    /**
     * Only invalidates; the new tail is measured and placed on the next onDraw.
     */
    fun setEllipsizeEnd(end: String?) {
        ellipsizeEnd = end
        invalidate()
    }

    private var textY = 0f
    private var ellipsisEndWidth = 0f
    private var ellipsisWidth = 0f
    private var spaceWidth = 0f
    /**
     * Set only in the loop pass that draws the ending and reset before the loop breaks, so every
     * draw starts with it false.
     */
    private var ellipsized = false
    override fun onDraw(canvas: Canvas) {
        textPaint = paint
        textPaint?.color = currentTextColor
        textPaint?.drawableState = drawableState
        if (text != null && text.toString().isNotEmpty()) {
            var str = text.toString()
            val layout = layout ?: return
            this.textLayout = layout
            val textPaint = textPaint
            val fontMetrics = textPaint!!.fontMetrics
            // Ascent-to-descent span rounded up plus lineSpacingExtra, then scaled by the layout's
            // multiplier and add. Example: ascent -30, descent 8 and extra 4 give 42; with
            // multiplier 1.0 and add 0, rowHeight is 42.
            val height =
                (ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()) + lineSpacingExtra).toInt()
            rowHeight = (height * layout.spacingMultiplier + layout.spacingAdd).toInt()
            availableWidth = measuredWidth - paddingLeft - paddingRight
            ellipsisEndWidth = Layout.getDesiredWidth(ellipsizeEnd, textPaint)
            ellipsisWidth = Layout.getDesiredWidth("...", textPaint)
            spaceWidth = Layout.getDesiredWidth(" ", textPaint)
            textY = textSize + paddingTop
            var textX = paddingLeft.toFloat()
            var line = 1
            // str holds one pending character; each pass draws the previous one and measures the
            // next, so the last character is drawn after the loop.
            str = str[0].toString()
            var width = Layout.getDesiredWidth(str, textPaint)
            for (i in 1 until text.length) {
                // On the last line the cut triggers once the pending glyph leaves no room for
                // "...", a space and the tail, or at a newline. Example: width 300, tail 60, "..."
                // 15 and space 5 cut at 220.
                if (line == maxLines && (textX + width - letterSpacing >= availableWidth - ellipsisEndWidth - ellipsisWidth - spaceWidth || text[i] == '\n')) {
                    if (ellipsisPaint == null) {
                        ellipsisPaint = TextPaint(textPaint).apply { color =
                            resources.getColor(R.color.black) }
                    }
                    str = "... $ellipsizeEnd"
                    ellipsized = true
                }
                if (ellipsized) {
                    // The pending character is not drawn; the ellipsis takes its x position, and
                    // the tail starts one "..." plus one space width further right.
                    canvas.drawText("... ", textX, textY, textPaint)
                    canvas.drawText(
                        ellipsizeEnd!!,
                        textX + ellipsisWidth + spaceWidth,
                        textY,
                        ellipsisPaint!!
                    )
                } else {
                    canvas.drawText(str, textX, textY, textPaint)
                }
                if (ellipsized) {
                    ellipsized = false
                    break
                }
                textX += letterSpacing + width
                str = text[i].toString()
                width = Layout.getDesiredWidth(str, textPaint)
                // Wrap when the next glyph's right edge, ignoring its spacing, passes the right
                // content edge, or when it is a newline; x returns to the left padding and y drops
                // one row.
                if (textX + width - letterSpacing > availableWidth + paddingLeft || str == "\n") {
                    line++
                    textX = paddingLeft.toFloat()
                    textY += rowHeight
                } else if (textX + width > availableWidth + paddingLeft && textX + width - letterSpacing <= availableWidth + paddingLeft) {
                    textX -= letterSpacing
                }
            }
            // The marker check keeps the pending character from being drawn over the ellipsis;
            // with one-character text the loop never runs and this line draws it.
            if (str != "... $ellipsizeEnd") canvas.drawText(str, textX, textY, textPaint)
        }
    }
}
