/*
 * Image view that draws a full track circle and a progress arc on top of its image, both with 3 dp
 * strokes. onSizeChanged derives the center, radius and arc bounds from the smaller side.
 * setProgress turns a percentage into a sweep angle and requests a redraw. onDraw paints the track
 * and then the arc. arcBounds stays null until onSizeChanged has run.
 */
package com.x.secret.browser.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import com.x.secret.browser.R
import kotlin.math.min

class ProgressCircle(
    context: Context?,
    attrs: AttributeSet?
) : AppCompatImageView(context!!, attrs) {
    private var sweepAngle = 0.0F
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Read only in init, so assigning a new value later does not recolor the arc.
     */
    @get:ColorRes
    var progressColor: Int = R.color.progressColor
    private var arcBounds: RectF? = null
    private var centerX = 0
    /**
     * 3 dp converted with the system display metrics.
     */
    private val strokeWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 3F, Resources.getSystem().displayMetrics
    ).toInt()
    private var radius = 0
    private var centerY = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), trackPaint)
        canvas.drawArc(arcBounds!!, 0F, sweepAngle, false, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        min(w, h).let {
            // The stroke straddles the path, so the radius is inset by half the stroke width. For
            // example, 100x80 with a 6 px stroke gives size 80, radius 37 and center (40,40), so
            // in a non-square view the circle sits against the top left.
            radius = it / 2 - strokeWidth / 2
            centerX = it / 2
            centerY = it / 2
        }
        arcBounds = RectF(
            (centerX - radius).toFloat(),
            (centerY - radius).toFloat(),
            (centerX + radius).toFloat(),
            (centerY + radius).toFloat()
        )
    }

    fun setProgress(progress: Float) {
        // progress is a percentage and is not clamped: 25 gives a 90 degree sweep, drawn clockwise
        // from the 3 o'clock position.
        sweepAngle = 360 * progress / 100
        // postInvalidate can be called from any thread.
        postInvalidate()
    }

    init {
        resources.apply {
            trackPaint.color = getColor(R.color.colorAccent)
            trackPaint.strokeWidth = strokeWidth.toFloat()
            trackPaint.style = Paint.Style.STROKE
            progressPaint.color = getColor(progressColor)
            progressPaint.strokeWidth = strokeWidth.toFloat()
            progressPaint.style = Paint.Style.STROKE
            progressPaint.strokeCap = Paint.Cap.ROUND
        }
    }
}
