/*
 * Computes, line by line, the rectangles covered by each DivBackgroundSpan in spans and passes
 * each one, with a corner-radius array, to m of a z3_2 built from the display metrics, the span's
 * n and u, the canvas and the resolver. Spans on one line use the single-line drawer; the others
 * use the multi-line drawer. LayoutLineMetrics trims the line tops and bottoms.
 */
package app.span

import android.graphics.Canvas
import android.text.Layout
import android.text.Spanned
import android.view.View
import androidx.appcompat.widget.z3_2
import com.yandex.div.core.util.text.DivBackgroundSpan
import gl.r_2
import kotlin.math.max
import kotlin.math.min
import app.loader.h_2

class BackgroundSpanPainter(
    view: r_2,
    resolver: h_2,
) {

    /**
     * [LineBackgroundDrawer] 需要取其视图信息
     */
    val view: View = view

    /**
     * 传给 [LineBackgroundDrawer] 使用
     */
    val resolver: h_2 = resolver

    val spans: ArrayList<DivBackgroundSpan> = arrayListOf()

    /**
     * Each drawer is built once, on first use, by SpanDrawerFactory: mode 1 here gives the
     * single-line drawer and mode 0 the multi-line one.
     */
    private val singleLineDrawer by lazy(SpanDrawerFactory(this, 1))

    private val multiLineDrawer by lazy(SpanDrawerFactory(this, 0))

    /**
     * 按每个 span 所占的行绘制背景
     */
    fun drawBackground(canvas: Canvas, text: Spanned, layout: Layout) {
        for (span in spans) {
            val spanStart = text.getSpanStart(span)
            val spanEnd = text.getSpanEnd(span)

            val startIndex = layout.getLineForOffset(spanStart)
            val endIndex = layout.getLineForOffset(spanEnd)
            // These are the horizontal positions at the span's start and end offsets, truncated to
            // whole pixels. In right-to-left text, startLeft can exceed endRight.
            val startLeft = layout.getPrimaryHorizontal(spanStart).toInt()
            val endRight = layout.getPrimaryHorizontal(spanEnd).toInt()

            val self = when (startIndex == endIndex) {
                true -> singleLineDrawer
                else -> multiLineDrawer
            }

            when (self.mode) {
                0 -> {
                    val paragraphDirection = layout.getParagraphDirection(startIndex)

                    // 首行，仅保留左侧圆角
                    val firstLineEnd = when {
                        // In right-to-left text the first line continues leftward, so its far edge
                        // is the line's left edge; otherwise it is the right edge.
                        paragraphDirection == Layout.DIR_RIGHT_TO_LEFT -> layout.getLineLeft(startIndex)
                        else -> layout.getLineRight(startIndex)
                    }.toInt()
                    val bottom = LayoutLineMetrics.lineBottomForDraw(layout, startIndex)
                    val top = LayoutLineMetrics.lineTopForDraw(layout, startIndex)

                    val metrics = self.view.resources.displayMetrics
                    val drawer = z3_2(metrics, span.n, span.u, canvas, self.resolver)

                    // Copies only indices 0, 1, 6 and 7, the left-corner pairs in the common
                    // top-left, top-right, bottom-right, bottom-left order. All other entries stay
                    // 0, and all entries stay 0 when g is null.
                    val headRadii = FloatArray(8)
                    val cornerRadii = drawer.g as FloatArray?
                    if (cornerRadii != null) {
                        headRadii[0] = cornerRadii[0]
                        headRadii[1] = cornerRadii[1]
                        headRadii[6] = cornerRadii[6]
                        headRadii[7] = cornerRadii[7]
                    }
                    drawer.m(headRadii, startLeft.toFloat(), top.toFloat(), firstLineEnd.toFloat(), bottom.toFloat())

                    // 中间行，无圆角
                    for (index in startIndex + 1 until endIndex) {
                        // Lines strictly between the first and last take their full left-to-right
                        // extent, with an all-zero radii array.
                        val lineTop = LayoutLineMetrics.lineTopForDraw(layout, index)
                        val lineBottom = LayoutLineMetrics.lineBottomForDraw(layout, index)
                        val left = layout.getLineLeft(index).toInt().toFloat()
                        val right = layout.getLineRight(index).toInt().toFloat()
                        drawer.m(FloatArray(8), left, lineTop.toFloat(), right, lineBottom.toFloat())
                    }

                    // 末行，仅保留右侧圆角
                    val lastLineStart = when {
                        // In right-to-left text the last line starts from its right edge; the
                        // rectangle then ends at endRight.
                        paragraphDirection == Layout.DIR_RIGHT_TO_LEFT -> layout.getLineRight(endIndex)
                        else -> layout.getLineLeft(endIndex)
                    }.toInt()
                    val lastBottom = LayoutLineMetrics.lineBottomForDraw(layout, endIndex)
                    val lastTop = LayoutLineMetrics.lineTopForDraw(layout, endIndex)

                    // Keeps indices 2 through 5, the right-hand corner pairs.
                    val tailRadii = FloatArray(8)
                    val tailCornerRadii = drawer.g as FloatArray?
                    if (tailCornerRadii != null) {
                        tailRadii[2] = tailCornerRadii[2]
                        tailRadii[3] = tailCornerRadii[3]
                        tailRadii[4] = tailCornerRadii[4]
                        tailRadii[5] = tailCornerRadii[5]
                    }
                    drawer.m(
                        tailRadii,
                        lastLineStart.toFloat(),
                        lastTop.toFloat(),
                        endRight.toFloat(),
                        lastBottom.toFloat()
                    )
                }
                else -> {
                    val top = LayoutLineMetrics.lineTopForDraw(layout, startIndex)
                    val bottom = LayoutLineMetrics.lineBottomForDraw(layout, startIndex)
                    // Orders the edges for either direction: startLeft 120 and endRight 40 give
                    // left 40 and right 120.
                    val left = min(startLeft, endRight)
                    val right = max(startLeft, endRight)

                    val metrics = self.view.resources.displayMetrics
                    val drawer = z3_2(metrics, span.n, span.u, canvas, self.resolver)

                    // Passes g unchanged, so a single-line span keeps all of its corners.
                    drawer.m(
                        drawer.g as FloatArray?,
                        left.toFloat(),
                        top.toFloat(),
                        right.toFloat(),
                        bottom.toFloat()
                    )
                }
            }
        }
    }

}
