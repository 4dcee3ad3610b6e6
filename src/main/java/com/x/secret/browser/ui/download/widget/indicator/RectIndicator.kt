package com.x.secret.browser.ui.download.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import app.indicator.AnimationType
import app.indicator.PageChangeListener
import app.indicator.PageIndicatorView
import app.ui.indicator.BaseRectIndicator

/**
 * Page indicator of the download help screen: one rounded bar per page in a row, the current
 * page's bar in the selected colour. Follows a ViewPager2 (setWithViewPager2).
 */
class RectIndicator(context: Context, attrs: AttributeSet?) : PageIndicatorView(context, attrs) {

    @JvmField
    var rectWidth = dp(16f)

    @JvmField
    var rectHeight = dp(4f)

    @JvmField
    var animationMode = AnimationType.SLIDE

    private var count = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val drawer: BaseRectIndicator

    init {
        radius = dp(2f)
        spacing = dp(6f)
        selectedColor = Color.WHITE
        unselectedColor = 0x80FFFFFF.toInt()
        drawer = BaseRectIndicator(paint, unselectedColor, selectedColor, rectWidth, rectHeight, radius.toFloat(), this)
    }

    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    override fun mapPosition(selectingPosition: Int): Int = selectingPosition

    override fun getItemCount(): Int = count

    override fun setItemCount(count: Int) {
        this.count = count
        requestLayout()
        invalidate()
    }

    /** The page whose bar is drawn selected: the settled page, or the next one past half a swipe. */
    fun getCurrentPosition(): Int =
        if (animationMode != AnimationType.NONE && positionOffset in 0.5f..0.99f) selectedPosition else currentPosition

    fun getNextPosition(): Int = selectedPosition

    fun getCoordinateX(position: Int): Int = paddingLeft + position * (rectWidth + spacing)

    fun getCoordinateY(): Int = paddingTop

    fun setAnimationMode(type: AnimationType) {
        animationMode = type
        invalidate()
    }

    /** Follows [pager]: its page count and its scrolling. */
    fun setWithViewPager2(pager: ViewPager2) {
        viewPager = pager
        adapterLinked = true
        val adapter = pager.adapter
        setItemCount(adapter?.itemCount ?: 0)
        adapter?.registerAdapterDataObserver(dataObserver)
        pager.registerOnPageChangeCallback(PageChangeListener(this))
        currentPosition = pager.currentItem
        selectedPosition = pager.currentItem
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until count) {
            drawer.draw(canvas, i)
        }
    }
}
