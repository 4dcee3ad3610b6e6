/*
 * Image view that clips its drawing to a rectangle with rounded top corners and square bottom
 * corners. The clip path is rebuilt whenever the size changes. It is then applied around the
 * normal image drawing in onDraw.
 */
package com.x.secret.browser.ui.vip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.x.secret.browser.R

class RoundedTopImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val rectF = RectF()
    private val cornerRadius = resources.getDimension(R.dimen.d10)

    public override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Clipping before super.onDraw limits the drawn image to the path, and restore drops the
        // clip for anything drawn afterwards.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.set(0f, 0f, w.toFloat(), h.toFloat())
        // 清空并重新添加圆角矩形（仅上方圆角）
        clipPath.reset()
        // Radii come in x, y pairs per corner, clockwise from top-left, so equal values in a pair
        // give a circular corner.
        val radii = floatArrayOf(
            cornerRadius,
            cornerRadius, // 左上角
            cornerRadius,
            cornerRadius, // 右上角
            0f, 0f, // 右下角
            0f, 0f // 左下角
        )
        clipPath.addRoundRect(rectF, radii, Path.Direction.CW)
        clipPath.close()
    }
}
