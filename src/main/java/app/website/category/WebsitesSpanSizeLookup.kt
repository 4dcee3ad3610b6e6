package app.website.category

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core4.Countable

/**
 * Sites (count 0) take one column of the grid; category headers and the placeholder take the
 * whole row.
 */
class WebsitesSpanSizeLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = recyclerView.adapter as? WebsitesAdapter ?: return 1
        val item: Countable? = adapter.items.getOrNull(position)
        val spanCount = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        return if (item == null || item.count() == 0) 1 else spanCount
    }
}
