/*
 * Requests the next page while scrolling down, once the last visible row is within five of the
 * end, unless a load is already running.
 */
package app.browser.news

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.ui.news.NewsItemFragment

class NewsScrollListener(
    private val fragment: NewsItemFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) {
            val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
            val total = layoutManager.getItemCount()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            // For example, with 20 items, rows 15 and beyond trigger loadMore(false).
            if (!fragment.isLoadingMore && lastVisible >= total - 5) {
                fragment.loadMore(false)
            }
        }
    }
}
