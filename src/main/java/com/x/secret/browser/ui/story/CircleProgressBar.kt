/*
 * Draws a circular progress ring. A full track circle is painted first, and a coloured arc is
 * drawn over it from the top, clockwise, with a sweep set by progress out of 100. Stroke width and
 * both colours are read once from styled attributes, with defaults where they are missing.
 * setProgress animates the stored value from 0 up to the target over one second and invalidates on
 * each frame, so onDraw recomputes the geometry from the current view size every time.
 */
package com.x.secret.browser.ui.story

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.x.secret.browser.R

@StabilityInferred(parameters = 0)
class CircleProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * The value being drawn, from 0 to maxProgress; it changes only through the animator in
     * setProgress.
     */
    private var progress = 0f
    private val maxProgress = 100

    private var centerX = 0
    private var centerY = 0
    private var radius = 0f
    private var trackPaint: Paint
    private var progressPaint: Paint
    private var strokeWidth: Float
    private var progressColor: Int

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0)
        // The styleable indices used are 0 for the track colour, 1 for the progress colour and 2
        // for the stroke width. The default of 6dp is cut down to whole pixels, so 15.75px at a
        // density of 2.625 becomes 15f.
        strokeWidth = typedArray.getDimension(
            2, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics
            ).toInt().toFloat()
        )
        progressColor = typedArray.getColor(1, Color.parseColor("#5D63FF"))
        val trackColor = typedArray.getColor(0, Color.parseColor("#CFCFCF"))
        typedArray.recycle()

        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = trackColor
            isAntiAlias = true
            strokeWidth = this@CircleProgressBar.strokeWidth
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = progressColor
            isAntiAlias = true
            strokeWidth = this@CircleProgressBar.strokeWidth
            strokeCap = Paint.Cap.SQUARE
        }
    }

    override fun onDraw(canvas: Canvas) {
        centerX = width / 2
        centerY = height / 2
        // The radius comes from half the width, minus half the stroke, so the stroke stays inside
        // the view; a width of 200 with a stroke of 15 gives a radius of 92.5.
        radius = (centerX.toFloat() - strokeWidth / 2)
        val rect = RectF().apply {
            left = (centerX - radius)
            top = (centerY - radius)
            // left + 2 * radius equals centerX + radius, so the rectangle is the square around the
            // centre.
            right = (centerX - radius + 2 * radius)
            bottom = (centerY - radius + 2 * radius)
        }
        // The track is drawn before the arc so the arc paints over it.
        canvas.drawArc(rect, 0f, 360f, false, trackPaint)
        if (progress > 0) {
            val rect = RectF().apply {
                left = (centerX - radius)
                top = (centerY - radius)
                right = (centerX - radius + 2 * radius)
                bottom = (centerY - radius + 2 * radius)
            }
            // A progress of 25 gives a sweep of 90 degrees; a start of -90 places the arc at the
            // top.
            val sweepAngle = (progress / maxProgress) * 360
            canvas.drawArc(rect, -90f, sweepAngle, false, progressPaint)
        }
    }

    fun setProgress(progress: Float) {
        // Each call starts the animation from 0, not from the value currently shown, so a repeated
        // call draws the ring filling again from empty.
        val valueAnimator = ValueAnimator.ofFloat(0f, progress)
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            this.progress = value
            invalidate()
        }
        valueAnimator.start()
    }

}
