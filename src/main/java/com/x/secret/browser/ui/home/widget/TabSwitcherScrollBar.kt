/*
 * Draws a horizontal scroll indicator for a tab-switcher ViewPager: a full-width track line and a
 * thumb line whose width and offset come from the adapter's item count and scrollPosition.
 * attachViewPager has to be called first. It stores the pager and page count, sets the starting
 * scroll position, and registers a scroll listener and an adapter listener built around this view.
 * onDetachedFromWindow removes both listeners. updateThumb recomputes the geometry on attach and
 * on size change, and onDraw only paints the stored values.
 */
package com.x.secret.browser.ui.home.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.x.secret.browser.ui.widget.ScrollControlViewPager
import app.home.search.TabSwitcherHolder
import app.tabs.TabScrollListener2
import app.tabs.TabSwitcherAdapter
import app.math2.MiscUtils2 as DisplayUnits

class TabSwitcherScrollBar @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : View(context, attr, 0) {
    /**
     * Null until attachViewPager runs; while it is null, updateThumb does nothing.
     */
    private var viewPager: ViewPager? = null
    /**
     * Scale factor for scrollPosition: one tab step equals pageCount units.
     */
    private var pageCount = 0
    private var thumbWidth = 0f
    var thumbOffset = 0f
    /**
     * Must be in the same pageCount-scaled units that attachViewPager sets, or the thumb offset
     * fraction leaves the 0 to 1 range.
     */
    @JvmField var scrollPosition = 0
    private val paint: Paint
    /**
     * Set by attachViewPager, so detaching only unregisters listeners when they were registered.
     */
    private var attached = false
    /**
     * onDraw paints the full track with activeColor and the thumb with inactiveColor.
     */
    var activeColor: Int = 0
    var inactiveColor: Int = 0


    init {
        paint = Paint().apply {
            isAntiAlias = true
            strokeWidth =
                DisplayUnits.convertDimension("getDisplayMetrics(...)", 1, 1.0f).toInt().toFloat()
        }
        // These defaults equal the dark-theme values in setDarkTheme.
        activeColor = Color.parseColor("#33FFFFFF")
        inactiveColor = Color.parseColor("#CCFFFFFF")
    }

    /**
     * Created once per view, so onDetachedFromWindow can compare adapter.listener against this
     * same instance.
     */
    private val pageObserver = TabSwitcherHolder(this)
    private val scrollListener = TabScrollListener2(this, 1)

    /**
     * 将ScrollBar绑定到ViewPager
     *
     * @param viewPager 要绑定的viewpager
     */
    fun attachViewPager(viewPager: ScrollControlViewPager, pageCount: Int, position: Int) {
        this.attached = true
        this.pageCount = pageCount
        this.viewPager = viewPager
        // For example, position 2 with pageCount 100 gives 200. With 5 items, updateThumb turns
        // that into 200 / (4 * 100) = 0.5 of the free track.
        this.scrollPosition = position * pageCount
        viewPager.setOnScrollChangeListener(scrollListener)
        (viewPager.adapter as? TabSwitcherAdapter)?.listener = pageObserver
        updateThumb()
    }

    fun updateThumb() {
        val adapter = viewPager?.adapter as? TabSwitcherAdapter
        if (adapter != null) {
            val itemCount = adapter.count
            // With 0 or 1 items the bar is INVISIBLE, keeping its layout space. This branch also
            // keeps itemCount - 1 from being zero in the division below.
            if (itemCount > 1) {
                visibility = VISIBLE
                // For example, width 400 with 4 items gives thumbWidth 100. scrollPosition 150
                // with pageCount 100 gives 150 / 300 = 0.5, so thumbOffset = 300 * 0.5 = 150.
                // Before layout, width is 0, and onSizeChanged reruns this.
                thumbWidth = width * 1f / itemCount
                val scrollOffset = scrollPosition * 1f / ((itemCount - 1) * this.pageCount)
                thumbOffset = (width - thumbWidth) * scrollOffset
                postInvalidate()
            } else {
                visibility = INVISIBLE
            }
        }
    }

    /** The thumb's share of the track for one tab; a closed tab moves the thumb by this much. */
    val itemSpan: Float
        get() = thumbWidth

    fun refreshThumb() {
        postInvalidate()
    }

    /**
     * Only stores the colours and does not redraw, so the change shows at the next draw, for
     * example after refreshThumb.
     */
    fun setDarkTheme(isDarkTheme: Boolean) {
        if (isDarkTheme) {
            activeColor = Color.parseColor("#33FFFFFF")
            inactiveColor = Color.parseColor("#CCFFFFFF")
        } else {
            activeColor = Color.parseColor("#331D3243")
            inactiveColor = Color.parseColor("#CC1D3243")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (attached) {
            viewPager?.setOnScrollChangeListener(null)
            val adapter = viewPager?.adapter as? TabSwitcherAdapter
            // Clears the adapter listener only if it is still this view's observer, leaving any
            // listener set by other code in place.
            if (adapter != null && adapter.listener == pageObserver) {
                adapter.listener = null
            }
        }
        // Reset even when nothing was attached, so a later detach without a new attach skips
        // cleanup.
        attached = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.setColor(activeColor)
        // Both lines run through the vertical centre with the paint's stroke width, and the thumb
        // is drawn second so it lies over the track.
        canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
        paint.setColor(inactiveColor)
        canvas.drawLine(thumbOffset, height / 2f, thumbOffset + thumbWidth, height / 2f, paint)
    }

    companion object {
        /** Alpha of the track line (the 0x33 of its default colour). */
        const val DEFAULT_ALPHA = 0x33
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateThumb()
    }
}
