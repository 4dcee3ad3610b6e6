/*
 * Reserves space below every row except the last adapter item through getItemOffsets. onDraw then
 * paints a rectangle into that gap under each attached child.
 */
package app.story

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A thin grey line under every row of a list but the last (the story search suggestions). */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * One dp rounded down, but at least one pixel: a density of 2.75 gives 2 px, and 0.75 gives 1.
     */
    private val height = Math.max(1, context.resources.displayMetrics.density.toInt())
    private val paint = Paint().apply { color = 0x1F000000 }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = parent.getChildAdapterPosition(view) == state.itemCount - 1
        outRect.set(0, 0, 0, if (last) 0 else height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Skips the last item, so drawing matches the zero offset that getItemOffsets gives
            // it.
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            val top = child.bottom.toFloat()
            c.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + height, paint)
        }
    }
}
