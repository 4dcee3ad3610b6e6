/*
 * Horizontal, non-reversed list layout whose smooth scrolls go through SnappingSmoothScroller,
 * created with the argument 3. The websites screen uses it for its category strip.
 */
package com.x.secret.browser.ui.website

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.news.SnappingSmoothScroller

public class SnappingLinearLayoutManager(context: Context?) :
    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
    val scrollSpeed = 100f

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // Each call builds a fresh scroller aimed at the requested adapter position and starts it
        // in place of any running scroll.
        val smoothScroller: RecyclerView.SmoothScroller = SnappingSmoothScroller(
            this,
            recyclerView.context, 3
        )
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
