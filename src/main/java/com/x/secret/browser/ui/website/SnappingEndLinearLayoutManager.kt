/*
 * Vertical, non-reversed list layout whose smooth scrolls go through SnappingSmoothScroller,
 * created with the argument 1, instead of the default scroller.
 */
package com.x.secret.browser.ui.website

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.news.SnappingSmoothScroller

public class SnappingEndLinearLayoutManager(context: FragmentActivity?) :
    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
    val scrollSpeed = 300f

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // Each call builds a fresh scroller bound to this manager and the list's context.
        // startSmoothScroll then replaces any scroll still in progress.
        val smoothScroller: RecyclerView.SmoothScroller = SnappingSmoothScroller(
            this,
            recyclerView.context, 1
        )
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
