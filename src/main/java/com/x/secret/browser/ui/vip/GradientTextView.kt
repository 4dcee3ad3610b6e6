/*
 * Text view that paints its text with a horizontal two-color gradient across its full width, and
 * can switch back to a solid text color.
 */
package com.x.secret.browser.ui.vip

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs, 0) {

    init {
        setTextColor(-1)
    }

    fun clearGradient() {
        paint.shader = null
        setTextColor(-1)
        invalidate()
    }

    fun updateGradientText() {
        // Posting defers the work until after the pending layout, so the view's width is known
        // when the shader is built.
        post { applyGradient(this) }
    }

    companion object {
        private fun applyGradient(result: GradientTextView) {
            setGradientText(result)
        }

        private fun setGradientText(result: GradientTextView) {
            val width = result.width
            // If there is no width yet, the shader is left as it was and the call does nothing.
            if (width <= 0) return
            // The gradient runs from x 0 to the view's width, and CLAMP holds the end colors
            // beyond those points.
            val gradient = LinearGradient(
                0f, 0f,
                width.toFloat(), 0f,
                intArrayOf(0xFFFB941B.toInt(), 0xFFFA4BC8.toInt()),
                null,
                Shader.TileMode.CLAMP
            )
            result.paint.shader = gradient
            result.invalidate()
        }
    }
}
