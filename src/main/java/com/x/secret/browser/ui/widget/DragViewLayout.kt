/*
 * Lets the user drag a child view (dragView) around this RelativeLayout by changing its
 * translation. A drag starts once the finger moves past the touch slop inside a second view
 * (touchView). On release, dragView slides horizontally to the nearer side edge.
 * onInterceptTouchEvent takes MOVE events away from children once the drag starts. onTouchEvent
 * then moves dragView inside this layout's bounds and calls snapToEdge on UP or CANCEL.
 * computeScroll steps the Scroller frame by frame. dispatchTouchEvent resets dragging and the down
 * and last positions on each ACTION_DOWN, and all three touch callbacks share them.
 */
package com.x.secret.browser.ui.widget

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import android.widget.Scroller
import androidx.annotation.IdRes
import com.x.secret.browser.R
import kotlin.math.abs

class DragViewLayout(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    // 拖动控制
    private var dragging = false
    /**
     * Position of the previous event in this layout's coordinates; it is used for per-event
     * movement deltas.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Position of the ACTION_DOWN; the distance from it is tested against the touch slop.
     */
    private var downX = 0f
    private var downY = 0f
    private val scroller = Scroller(context)
    private val configLazy = lazy { ViewConfiguration.get(context) }
    private val config by configLazy
    /**
     * Scaled touch slop in pixels, read from ViewConfiguration on first use.
     */
    private val touchSlopLazy = lazy { config.scaledTouchSlop.toDouble() }
    private val touchSlop by touchSlopLazy

    // 拖动最外层控件
    @get:IdRes
    var dragViewResId: Int = R.id.contentContainerView
    /**
     * Resolved by findViewById on first access and cached; changing dragViewResId after that has
     * no effect.
     */
    private val dragViewLazy = lazy {
        findViewById<View>(dragViewResId)
    }
    private val dragView by dragViewLazy


    // 触摸判断区域控件
    @get:IdRes
    var touchViewResId: Int = R.id.contentContainerView
    /**
     * Resolved and cached the same way as dragView, from touchViewResId.
     */
    private val touchViewLazy = lazy {
        findViewById<View>(touchViewResId)
    }
    private val touchView by touchViewLazy

    /**
     * 是否允许滑动
     */
    var canSlide: Boolean = true

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.DragViewLayout, 0, 0).apply {
            // Attribute index 0 sets the dragged view's id and index 1 the touch-area id; both
            // default to contentContainerView.
            dragViewResId = getResourceId(0, dragViewResId)
            touchViewResId = getResourceId(1, touchViewResId)
            recycle()
        }
    }

    /**
     * 松手后 自动靠边
     */
    fun snapToEdge() {
        // Undoes the half transparency applied while dragging.
        dragView.alpha = 1F
        // The Scroller runs from the current translationX, so adding an edge gap to it moves the
        // view by exactly that gap.
        val currentX = dragView.translationX.toInt()
        val dragViewPosition = dragView.getRelativePosition()
        val dragViewRealX = dragViewPosition.x
        val toRightDistance = dragViewRealX + dragView.width
        // Example: layout width 1000, view at x=700 with width 200 gives pointX 800 > 500, so it
        // scrolls by 1000-900 = +100. At x=100, pointX is 200 and it scrolls by -100. Only X
        // snaps; Y is kept.
        val pointX = dragViewRealX + dragView.width / 2  // 判断点 (这里取视图的中间作为判断)
        val leftEdgeDistance = 0 - dragViewRealX  // 左边缘距离
        val rightEdgeDistance = width - toRightDistance  // 右边缘距离
        val middleX = width / 2 // 中间
        if (pointX > middleX) {
            scroller.startScroll(currentX, 0, rightEdgeDistance, 0)
        } else {
            scroller.startScroll(currentX, 0, leftEdgeDistance, 0)
        }
        // The redraw makes the framework call computeScroll, which advances the Scroller.
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        // While the Scroller is still running, each frame copies currX into translationX and
        // requests another frame until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            dragView.translationX = scroller.currX.toFloat()
            invalidate()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x: Float
        val y: Float
        val rX: Float
        val rY: Float
        when (ev.action) {
            // dispatchTouchEvent sees every event before interception, so gesture state is reset
            // here even when a child later consumes the DOWN.
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                lastY = ev.y
                rX = ev.rawX
                rY = ev.rawY
                x = ev.rawX
                y = ev.rawY
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only MOVE can start an intercept. Once this returns true, the child receives CANCEL and
     * later events go to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var isDragging = false
        val x: Float
        val y: Float
        val rX: Float
        val rY: Float
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                x = ev.x
                y = ev.y
                rX = ev.rawX
                rY = ev.rawY
                val dy = abs(y - downY)
                val dx = abs(x - downX)
                // 是否在触摸控件内部
                val touchRect = Rect()
                // Screen-coordinate rectangle, compared with raw event coordinates so both use the
                // same frame.
                this.touchView.getGlobalVisibleRect(touchRect)
                val inView =
                    rX.toInt() in touchRect.left..touchRect.right && rY.toInt() in touchRect.top..touchRect.bottom
                // Either axis passing the slop is enough: with slop 16, dx 20 and dy 3 start a
                // drag.
                if (canSlide && inView && (dx > touchSlop || dy > touchSlop)) {
                    isDragging = true
                    dragView.alpha = 0.5F
                    dragging = true
                }
            }
        }
        return if (isDragging && canSlide) {
            //拦截事件传递,自行处理
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val x: Float
        val y: Float
        val rX: Float
        val rY: Float
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                lastY = ev.y
                rX = ev.rawX
                rY = ev.rawY
                x = ev.rawX
                y = ev.rawY
            }
            // Runs on every UP or CANCEL that reaches here, even when no drag happened.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                snapToEdge()
            }
            MotionEvent.ACTION_MOVE -> {
                // Per-event deltas move the view, while dx2 and dy2, measured from the down point,
                // only decide whether a drag starts.
                val dx = ev.x - lastX
                val dy = ev.y - lastY
                val dragViewPosition = dragView.getRelativePosition()
                val dragViewRealX = dragViewPosition.x
                val dragViewRealY = dragViewPosition.y
                val rightX = dragViewRealX + dragView.width  // 右边坐标
                val bottomY = dragViewRealY + dragView.height // 底部坐标
                val dy2 = abs(ev.y - downY)
                val dx2 = abs(ev.x - downX)
                val touchRect = Rect()
                this.touchView.getGlobalVisibleRect(touchRect)
                val inView =
                    ev.rawX.toInt() in touchRect.left..touchRect.right && ev.rawY.toInt() in touchRect.top..touchRect.bottom
                // Same slop-and-area test as in onInterceptTouchEvent, so a drag can also begin
                // when move events arrive here directly.
                if (inView && (dx2 > touchSlop || dy2 > touchSlop)) {
                    dragging = true
                }
                if (dragging) {
                    dragView.alpha = 0.5F
                    var newX = dragView.translationX
                    // Space left below the view and, negated, above it. For example, height 1000
                    // with the view at y=850 and height 100 gives maxBottom 50, so a dy of 80
                    // moves it only 50.
                    val maxBottom = height - bottomY
                    val minTop = -dragViewRealY
                    // Horizontal moves are applied only while the matching edge is still inside
                    // the layout, and x is not clamped to the edge the way y is.
                    if (dx > 0 && rightX < width) { // 向右滑动
                        newX = dragView.translationX + dx
                    } else if (dx < 0 && dragViewRealX >= 0) {  // 向左滑动
                        newX = dragView.translationX + dx
                    }
                    var newY = dragView.translationY
                    if (dy > 0 && bottomY < height) { // 向下滑动
                        newY = dragView.translationY + dy
                        // 如果滑动距离超出了弹回范围，就设置为最大值
                        if (newY > dragView.translationY + maxBottom) {
                            newY = dragView.translationY + maxBottom
                        }
                    } else if (dy < 0 && dragViewRealY >= 0) { // 向上滑动
                        newY = dragView.translationY + dy
                        if (newY < dragView.translationY + minTop) {
                            newY = dragView.translationY + minTop
                        }
                    }
                    dragView.translationX = newX
                    dragView.translationY = newY
                }
                // Updated on every move, dragging or not, so the next delta is measured from this
                // event.
                lastX = ev.x
                lastY = ev.y
                rX = ev.rawX
                rY = ev.rawY
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return if (dragging && canSlide) {
            //告诉系统拦截事件,自行处理
            true
        } else {
            super.onTouchEvent(ev)
        }
    }

    private companion object {
        // 获取某个视图相对父布局的 x 和 y 坐标
        private fun View.getRelativePosition(): Point {
            val position = IntArray(2)
            this.getLocationInWindow(position)
            (this.parent as? View)?.apply {
                val parentPosition = IntArray(2)
                this.getLocationInWindow(parentPosition)
                // 相对坐标 (相对于父布局)
                position[0] -= parentPosition[0]
                position[1] -= parentPosition[1]
            }
            return Point(position[0], position[1])
        }
    }
}
