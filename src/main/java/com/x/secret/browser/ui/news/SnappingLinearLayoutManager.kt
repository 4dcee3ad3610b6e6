/*
 * Lays out items horizontally, in normal order. Its smooth scrolls go through
 * SnappingSmoothScroller instead of the default scroller.
 */
package com.x.secret.browser.ui.news

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.news.SnappingSmoothScroller

@StabilityInferred(parameters = 0)
class SnappingLinearLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    val MILLISECONDS_PER_INCH = 100f

    /** The scroll speed the snapping scroller reads. */
    val millisecondsPerInch: Float get() = MILLISECONDS_PER_INCH

    /**
     * The state argument is unused. Each call builds a new scroller, and startSmoothScroll stops
     * any scroll already running, so the latest target wins.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = SnappingSmoothScroller(this, recyclerView.context, 0)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
