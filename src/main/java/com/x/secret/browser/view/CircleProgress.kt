/*
 * Draws a progress ring: a full circle in the track paint with an arc in the progress paint on top
 * of it. The ring's geometry is computed in onSizeChanged, which updateBounds triggers by laying
 * the view out directly. setProgress turns a percentage into the arc's sweep. updateColors
 * replaces both paints and the stroke width, then recomputes the radius from the last measured
 * size.
 */
package com.x.secret.browser.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.context.AppContext
import androidx.core.content.ContextCompat
import app.download.ViewFinder
import numbers.NumberRounder
import kotlin.math.min

@StabilityInferred(parameters = 0)
class CircleProgress : View {

    private var radius: Int = 0
    private var size: Int = 0
    private val trackColorResId: Int = 2131099773
    private val progressColorResId: Int = 2131099776
    private var centerX: Int = 0
    private var centerY: Int = 0
    /**
     * 3 dp converted to pixels and rounded; used by both paints and by the radius inset.
     */
    private var strokeWidth = NumberRounder.round(ViewFinder.dpToPx(3))
    /**
     * Null until onSizeChanged or updateColors sets it; onDraw requires it.
     */
    private var arcBounds: RectF? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var startAngle: Float = 0f
    private var sweepAngle: Float = 0f

    constructor(context: Context?) : super(context) {
        initPaints()
    }

    /**
     * Unlike the one-argument constructor, this one throws if the context is null.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initPaints()
    }

    private fun initPaints() {
        trackPaint.color = resources.getColor(trackColorResId)
        trackPaint.strokeWidth = strokeWidth.toFloat()
        trackPaint.style = Paint.Style.STROKE
        progressPaint.color = resources.getColor(progressColorResId)
        progressPaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.style = Paint.Style.STROKE
        // Only the progress arc gets round caps, since the track is a closed circle.
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    // progress is a percentage; it is mapped onto a full circle
    fun setProgress(progress: Float) {
        // Example: 25 becomes a 90 degree sweep. Values are not clamped.
        sweepAngle = 360 * progress / 100
        postInvalidate()
    }

    fun setStartAngle(startAngle: Float) {
        // This does not invalidate the view; the new angle appears on the next draw.
        this.startAngle = startAngle
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The ring sits in a square of the shorter side, anchored at the top-left corner, so a
        // wider view leaves its extra space on the right.
        size = min(w, h)
        centerX = size / 2
        centerY = centerX
        // Halving (size − stroke) keeps the stroke inside the square: size 100 with stroke 8 gives
        // radius 46, and 46 + 4 reaches the edge at 50.
        radius = (size - strokeWidth) / 2
        arcBounds = RectF(
            (centerX - radius).toFloat(),
            (centerY - radius).toFloat(),
            (centerX + radius).toFloat(),
            (centerY + radius).toFloat()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), trackPaint)
        // The arc starts at startAngle, where 0 is three o'clock, and sweeps clockwise for
        // positive values.
        canvas.drawArc(arcBounds!!, startAngle, sweepAngle, false, progressPaint)
    }

    fun updateColors(progressColor: Int, trackColor: Int, strokeWidth: Int) {
        // Both colors are resource ids, resolved through the app-wide context rather than the
        // view's own.
        val context2 = AppContext.getInstance()
        trackPaint.color = ContextCompat.getColor(context2, trackColor)
        trackPaint.strokeWidth = strokeWidth.toFloat()

        progressPaint.color = ContextCompat.getColor(context2, progressColor)
        progressPaint.strokeWidth = strokeWidth.toFloat()

        this.strokeWidth = strokeWidth
        // Uses the size from the last onSizeChanged, so the new stroke fits the same square.
        radius = (size - strokeWidth) / 2
        arcBounds = RectF(
            (centerX - radius).toFloat(),
            (centerY - radius).toFloat(),
            (centerX + radius).toFloat(),
            (centerY + radius).toFloat()
        )
        postInvalidate()
    }

    /** Lays the view out at w × h off-screen, so it can be drawn into a bitmap (the widget's ring). */
    fun updateBounds(w: Int, h: Int) {
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        // Laying out at a new size triggers onSizeChanged, which sets arcBounds before any draw.
        layout(0, 0, w, h)
    }
}
