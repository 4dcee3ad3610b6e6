/*
 * Draws an air-quality bar of four gradient segments, with a round indicator placed along it by a
 * progress fraction. The whole picture is rendered into an off-screen bitmap only when ready and
 * needsRedraw are both true, then copied to the screen. Later frames reuse that bitmap until
 * needsRedraw is set again. Callers set progress and ready, then needsRedraw or isAnimate, and
 * must request a redraw themselves, since nothing here invalidates the view.
 */
package com.x.secret.browser.ui.weather

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.x.secret.browser.R
import androidx.core.content.ContextCompat
import app.download.ViewFinder

class WeatherAqiView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Size as last reported by onSizeChanged; it stays zero until the first layout.
     */
    private var width = 0
    private var height = 0
    val indicatorSize = 50f

    val maxValue = 250
    /**
     * Fraction of the usable bar length: 0 puts the indicator at the left end, 1 at the right end
     * and 0.5 in the middle.
     */
    var progress = 0f

    var cacheBitmap: Bitmap? = null
    var needsRedraw = true
    /**
     * Until this is set, onDraw builds nothing and only draws a bitmap that is already cached.
     */
    var ready = false

    /** The name the weather screen sets needsRedraw under, after a new progress. */
    var isAnimate: Boolean
        get() = needsRedraw
        set(value) {
            needsRedraw = value
        }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This only records the size. The cached bitmap is rebuilt at the new size the next time
        // needsRedraw is true.
        this.width = w
        this.height = h
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // 如果需要重绘，则渲染所有内容到缓存
            val indicatorCenter = ViewFinder.dpToPx(6)

            // m is the ring stroke width. indicatorSize2 is the fill radius plus that stroke, the
            // distance the indicator's center keeps from each end so the ring stays inside the
            // view.
            val m = ViewFinder.dpToPx(3)
            val indicatorSize2: Float = indicatorCenter + m
            if (ready && needsRedraw) {
                // A new bitmap is allocated for every rebuild. createBitmap throws for a zero
                // width or height, which the catch below absorbs; needsRedraw then stays true, so
                // a later frame tries again.
                cacheBitmap =
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                cacheBitmap!!.eraseColor(Color.TRANSPARENT)
                val cacheCanvas =
                    Canvas(cacheBitmap!!)
                // 渲染各个区间，每段绘制在对应的份数区域内
                val segmentWidth = width / 4.0
                // Each segment takes a quarter of the width, e.g. a width of 400 gives segments
                // 0–100, 100–200, 200–300 and 300–400. The bar extends barHeight above and below
                // the vertical center.
                val barHeight = ViewFinder.dpToPx(4)
                val top: Double = height / 2.0 - barHeight
                val bottom: Double = height / 2.0 + barHeight
                // Segment i blends from grade color i to grade color i+1, so neighbouring segments
                // share the color at their joint and the bar reads as one continuous gradient.
                for (i in 0..3) {
                    var colorStartId: Int
                    var colorEndId: Int
                    val radius: FloatArray
                    // Only the first segment rounds its left corners (the top-left and bottom-left
                    // pairs), and only the last rounds its right ones; the middle two segments
                    // stay square.
                    if (i == 0) {
                        colorStartId = R.color.ic_weather_air_quality_grade_00
                        colorEndId = R.color.ic_weather_air_quality_grade_01
                        radius = floatArrayOf(
                            ViewFinder.dpToPx(5).toFloat(),
                            ViewFinder.dpToPx(5).toFloat(),
                            0f,
                            0f,
                            0f,
                            0f,
                            ViewFinder.dpToPx(5).toFloat(),
                            ViewFinder.dpToPx(5).toFloat()
                        )
                    } else if (i == 1) {
                        colorStartId = R.color.ic_weather_air_quality_grade_01
                        colorEndId = R.color.ic_weather_air_quality_grade_02
                        radius = floatArrayOf(
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f
                        )
                    } else if (i == 2) {
                        colorStartId = R.color.ic_weather_air_quality_grade_02
                        colorEndId = R.color.ic_weather_air_quality_grade_03
                        radius = floatArrayOf(
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f
                        )
                    } else {
                        colorStartId = R.color.ic_weather_air_quality_grade_03
                        colorEndId = R.color.ic_weather_air_quality_grade_04
                        val radiusSize = ViewFinder.dpToPx(5).toFloat()
                        radius = floatArrayOf(
                            0f,
                            0f,
                            radiusSize,
                            radiusSize,
                            radiusSize,
                            radiusSize,
                            0f,
                            0f
                        )
                    }
                    val colorEnd =
                        ContextCompat.getColor(context, colorEndId)

                    val paint = Paint()
                    val colorStart =
                        ContextCompat.getColor(context, colorStartId)
                    val left = (i * segmentWidth).toFloat()
                    val right = ((i + 1) * segmentWidth).toFloat()
                    val rectF = RectF(left, top.toFloat(), right, bottom.toFloat())
                    // Each gradient spans only its own segment, from the left edge to the right
                    // edge along the segment's center line.
                    paint.shader = LinearGradient(
                        rectF.left, rectF.centerY(),
                        rectF.right, rectF.centerY(),
                        colorStart, colorEnd,
                        Shader.TileMode.CLAMP
                    )
                    val path = Path()
                    path.addRoundRect(rectF, radius, Path.Direction.CW)
                    cacheCanvas.drawPath(path, paint)
                }

                // 绘制指示器
                val centerX: Float =
                    (indicatorSize2 + progress * (width - indicatorSize2 * 2)).toFloat()

                // The indicator's x was computed above from the progress. With indicatorSize2 of
                // 27 and a width of 400, progress 0 gives x 27, 1 gives 373, and 0.5 gives 27 +
                // 0.5 × 346 = 200.
                val centerY = (height / 2f)
                val fillColor =
                    ContextCompat.getColor(context, 2131100607)
                val fillPaint = Paint()
                fillPaint.color = fillColor
                fillPaint.style = Paint.Style.FILL
                fillPaint.isAntiAlias = true
                val strokeColor =
                    ContextCompat.getColor(context, R.color.ic_weather_air_quality_grade_05)
                val strokePaint = Paint()
                strokePaint.color = strokeColor
                strokePaint.style = Paint.Style.STROKE
                strokePaint.strokeWidth = ViewFinder.dpToPx(3).toFloat()
                strokePaint.isAntiAlias = true
                cacheCanvas.drawCircle(centerX, centerY, indicatorCenter.toFloat(), fillPaint)
                // A stroke is centered on its radius. With a radius of fill + m/2 and a width of
                // m, the ring runs from the fill's edge out to indicatorSize2 with no gap.
                cacheCanvas.drawCircle(
                    centerX,
                    centerY,
                    indicatorCenter + m / 2f,
                    strokePaint
                )

                // 将渲染好的 Bitmap 绘制到 Canvas
                canvas.drawBitmap(cacheBitmap!!, 0f, 0f, null)

                // 清除重绘标志
                needsRedraw = false
            } else {
                // 如果不需要重绘，直接绘制缓存的 Bitmap
                if (cacheBitmap != null) {
                    // Without a rebuild, the last cached bitmap is drawn as it is, even if
                    // progress has changed since.
                    canvas.drawBitmap(cacheBitmap!!, 0f, 0f, null)
                }
            }
        } catch (throwable: Throwable) {
            // Any failure is only logged, and that frame draws nothing new.
            throwable.printStackTrace()
        }
    }
}
