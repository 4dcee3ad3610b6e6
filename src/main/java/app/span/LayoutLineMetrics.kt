/*
 * Gives line tops and bottoms for background drawing. For non-last lines it removes the extra
 * height that line spacing adds, and it removes the layout's top padding on the first line and
 * bottom padding on the last.
 */
package app.span

import android.text.Layout

abstract class LayoutLineMetrics {

    companion object {

        /**
         * 行底部位置：非末行去掉行距带来的额外高度，末行去掉底部留白
         */
        @JvmStatic
        fun lineBottomForDraw(layout: Layout, index: Int): Int {
            var bottom = layout.getLineBottom(index)

            val isLastLine = index == layout.lineCount - 1

            var spacingAdd = layout.spacingAdd
            val spacingMultiplier = layout.spacingMultiplier

            if ((spacingAdd != 0f || spacingMultiplier != 1f) && !isLastLine) {
                if (spacingMultiplier.compareTo(1f) != 0) {
                    val lineHeight = (layout.getLineTop(index + 1) - layout.getLineTop(index)).toFloat()
                    // Recovers the added height when a multiplier is set. For a 30 px line with
                    // multiplier 1.5 and add 0, this gives 30 - 30 / 1.5 = 10, so the bottom moves
                    // up by 10.
                    spacingAdd = lineHeight - (lineHeight - spacingAdd) / spacingMultiplier
                }
                bottom = (bottom - spacingAdd).toInt()
            }

            if (index == layout.lineCount - 1) {
                bottom -= layout.bottomPadding
            }

            return bottom
        }

        /**
         * 行顶部位置：首行去掉顶部留白
         */
        @JvmStatic
        fun lineTopForDraw(layout: Layout, index: Int): Int {
            var top = layout.getLineTop(index)

            if (index == 0) {
                top -= layout.topPadding
            }

            return top
        }
    }

}
