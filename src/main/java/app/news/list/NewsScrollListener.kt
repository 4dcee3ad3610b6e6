/*
 * On each scroll, records the visible range in ScrollState and hands every visible position to the
 * adapter held by its callback, either for ad exposure or for ad loading.
 */
package app.news.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NewsScrollListener(private val state: ScrollState) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            // With no items these return RecyclerView.NO_POSITION (-1), giving the list [-1],
            // which loadAdForPosition rejects. Other layout managers keep the previous range.
            state.firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            state.lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        }

        val range = state.firstVisiblePosition..state.lastVisiblePosition

        val visible = range.toList()
        val cb = state.callback as InsertSwitchMap
        val kind = cb.kind
        val rv = cb.recyclerView
        val adapter = cb.adapter
        val onItems = cb.onItems
        // Kind 0 drives a NewsListAdapter through exposeAdAt; any other kind drives a NewsAdapter
        // through loadAdForPosition, after onItems gets the same list.
        when (kind) {
            0 -> {
                onItems?.invoke(visible)
                val newsListAdapter = adapter as NewsListAdapter
                visible.forEach { newsListAdapter.exposeAdAt(it, rv) }
            }

            else -> {
                onItems?.invoke(visible)
                val newsAdapter = adapter as NewsAdapter
                visible.forEach { newsAdapter.loadAdForPosition(it, rv) }
            }
        }
    }
}
