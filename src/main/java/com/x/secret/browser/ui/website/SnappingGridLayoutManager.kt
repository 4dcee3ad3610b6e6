/*
 * Two-column vertical grid layout whose smooth scrolls go through SnappingSmoothScroller, created
 * with the argument 2, instead of the default scroller.
 */
package com.x.secret.browser.ui.website

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.news.SnappingSmoothScroller

public class SnappingGridLayoutManager(context: Context?) :
    GridLayoutManager(context, 2) {
    val scrollSpeed = 100f

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // Each call builds a fresh scroller for the requested adapter position, bound to this grid
        // and the list's context.
        val smoothScroller: RecyclerView.SmoothScroller = SnappingSmoothScroller(
            this,
            recyclerView.context, 2
        )
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
