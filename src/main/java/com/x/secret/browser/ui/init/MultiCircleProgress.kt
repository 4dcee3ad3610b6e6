/*
 * Draws a ring whose coloured arcs, one per entry of arcValues, are revealed clockwise from the
 * top over successive frames. onSizeChanged fixes the ring's geometry from the smaller side of the
 * view. onDraw paints the optional background disc, the grey track and the visible part of each
 * arc. It then advances progress by animStep and schedules another frame while progress is below
 * maxProgress. progress, maxProgress and the arc values are all angles in degrees.
 */
package com.x.secret.browser.ui.init

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.download.dp
import com.x.secret.browser.R
import kotlin.math.max
import kotlin.math.min

class MultiCircleProgress(context: Context?, attrs: AttributeSet?) : View(context!!, attrs) {

    private val colorRes = R.color.white

    var progress = 0f // 当前进度
    var maxProgress = 0f // 最大进度
    var animStep = 0f // 讓最大值分多少次到達

    /**
     * Used when the paints are built in init and when the radius is computed; changing it later
     * leaves the paint widths as they were.
     */
    var strokeWidth = 3.dp
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * arcPaints[i] draws the i-th value counted from the end of arcValues; values past the third
     * from the end fall back to the track paint.
     */
    private val arcPaints = mutableListOf<Paint>()
    val arcValues = mutableListOf<Float>()
    private var currentAngle = 0f // 當前已經旋轉角度
    private var diameter = 0 // 圓的直徑
    var centerX = 0 // 圓的中心x座標
    var centerY = 0 // 圓的中心y座標
    var radius = 0 // 圓環的半徑
    var arcBounds: RectF? = null

    /** Colour of the disc drawn behind the ring; transparent draws none. */
    var backgroundArcColor = Color.TRANSPARENT
        set(value) {
            field = value
            backgroundPaint.color = value
        }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The paint of the ring's track. */
    val basePaint: Paint
        get() = trackPaint

    /** The paints of the arcs, the last value's arc first. */
    val foregroundPaints: MutableList<Paint>
        get() = arcPaints

    val strokeType: Paint.Cap
        @JvmName("strokeTypeValue") get() = getStrokeType()

    /** The ring's diameter, the smaller side of the view. */
    val viewSize: Int
        get() = diameter

    var arcRect: RectF?
        get() = arcBounds
        set(value) {
            arcBounds = value
        }

    init {
        val colors = arrayListOf(Color.RED, Color.GREEN, Color.BLUE) // 自定义颜色列表

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        paint.color = resources.getColor(colorRes)

        // 创建轨迹画笔
        trackPaint.color = resources.getColor(R.color.grey)
        trackPaint.strokeWidth = strokeWidth
        trackPaint.style = Paint.Style.STROKE

        // 创建圆环画笔列表并设置颜色
        arcPaints.clear()
        for (color in colors) { // 添加自定义颜色列表
            val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            arcPaint.color = color
            arcPaint.strokeWidth = strokeWidth
            arcPaint.style = Paint.Style.STROKE
            arcPaint.strokeCap = getStrokeType()
            arcPaints.add(arcPaint)
        }
    }

    open fun getStrokeType(): Paint.Cap {
        return Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Any exception, for instance arcBounds still null when no size change has happened, ends
        // this frame silently and schedules no further redraw.
        try {
            if (backgroundArcColor != Color.TRANSPARENT) {
                canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), backgroundPaint)
            }
            // 繪製軌道
            canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                radius.toFloat(),
                trackPaint
            )
            // 換算現在要轉的角度
            currentAngle = -90f + maxProgress
            // Example: arcValues [90, 180], maxProgress 270. At progress 10, remaining is 260: the
            // 180 arc is skipped (currentAngle 180 to 0, remaining 80), and the 90 arc is drawn
            // from -80 with sweep -10, a 10° sliver just right of the top. At progress 270, the
            // 180 arc covers 0..180 and the 90 arc covers -90..0.
            var remainingProgress = maxProgress - progress
            arcValues.reversed().forEachIndexed { index, arcValue ->
                val arcProgress = remainingProgress - arcValue

                // A positive result means the whole arc is still hidden; otherwise it is drawn
                // counterclockwise, with remainingProgress degrees cut from its clockwise end.
                if (arcProgress > 0) {
                    // 這一段尚未顯示，只跳過它的角度
                    currentAngle -= arcValue
                    remainingProgress = arcProgress
                } else {
                    // 繪製圓環
                    arcPaints.getOrNull(index)?.let {
                        // 如果有設置顏色列表則使用顏色，否則使用軌跡畫筆
                        canvas.drawArc(
                            arcBounds!!,
                            currentAngle - remainingProgress,
                            -(arcValue - remainingProgress),
                            false,
                            it
                        )
                        currentAngle -= arcValue
                    } ?: run {
                        canvas.drawArc(
                            arcBounds!!,
                            currentAngle - remainingProgress,
                            -(arcValue - remainingProgress),
                            false,
                            trackPaint
                        )
                        currentAngle -= arcValue
                    }

                    // After the first visible arc the remainder is zero, so every earlier value is
                    // drawn whole.
                    remainingProgress = max(arcProgress, 0f)
                }
            }

            // 增加進度值
            progress += animStep

            // 重新整理畫面
            if (progress < maxProgress) {
                // Each delayed redraw runs onDraw again and adds animStep once more, about every
                // 16 ms.
                postInvalidateDelayed(16) // 每16ms 刷新一次
            }
        } catch (e: Exception) {
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 计算圆环的尺寸和位置
        diameter = min(w, h)
        // Example: a 100×80 view with a 6 px stroke gives diameter 80, centre (40, 40), radius 37
        // and bounds 3..77. The stroke's outer edge then touches the view, and the ring sits at
        // the top-left when the view is not square.
        centerX = diameter / 2
        centerY = diameter / 2
        radius = centerX - strokeWidth.toInt() / 2
        arcBounds = RectF(
            (centerX - radius).toFloat(),
            (centerY - radius).toFloat(),
            (centerX + radius).toFloat(),
            (centerY + radius).toFloat()
        )
    }
}
