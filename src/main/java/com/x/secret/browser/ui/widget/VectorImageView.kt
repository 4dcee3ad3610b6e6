/*
 * Image view that draws its drawable scaled to a fixed icon size and centered in the padded
 * content area, using an image matrix. It does this only when both an icon width and an icon
 * height are given as attributes. The attributes are read once in init. onDraw builds the matrix
 * the first time it sees a given drawable and remembers that drawable, so later draws reuse the
 * matrix already set.
 */
package com.x.secret.browser.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import com.x.secret.browser.R
import numbers.NumberRounder

@StabilityInferred(parameters = 0)
class VectorImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int = 0,
) : AppCompatImageView(context, attributeSet, defStyle) {

    /**
     * A value of -1 means not set; scaling happens only when both dimensions are zero or more.
     */
    private var iconWidth: Float = -1f
    private var iconHeight: Float = -1f

    private var appliedDrawable: Drawable? = null

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.VectorImageView)
        iconWidth = array.getDimension(1, -1f)
        iconHeight = array.getDimension(0, -1f)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Scale the drawable to the configured icon size and center it, once per drawable
        if (drawable != null && drawable != appliedDrawable) {
            val originWidth = drawable.intrinsicWidth.toFloat()
            val originHeight = drawable.intrinsicHeight.toFloat()
            // If either size is missing, no drawable is recorded. The check then repeats on every
            // draw, and the view keeps its normal scale type.
            if (iconWidth >= 0 && iconHeight >= 0) {
                val width = (width - paddingLeft - paddingRight)
                val height = (height - paddingTop - paddingBottom)
                val widthScale = iconWidth / originWidth
                val heightScale = iconHeight / originHeight
                // Example: content 100 px wide, intrinsic width 24 and icon width 48 give a scale
                // of 2 and dx = round((100 − 48) × 0.5) = 26.
                val dx = NumberRounder.round((width.toFloat() - (originWidth * widthScale)) * 0.5f).toFloat()
                val dy = NumberRounder.round((height.toFloat() - (originHeight * heightScale)) * 0.5f).toFloat()
                val matrix = Matrix()
                matrix.setScale(widthScale, heightScale)
                matrix.postTranslate(dx, dy)
                // The MATRIX scale type is required for the image matrix to be used exactly as
                // given.
                scaleType = ScaleType.MATRIX
                imageMatrix = matrix
                // This drawable is remembered so the matrix is not rebuilt until a different
                // drawable is set.
                appliedDrawable = drawable
            }
        }
        super.onDraw(canvas)
    }
}
