/*
 * Pages in more story history while the user scrolls down. On a downward scroll it compares the
 * last visible position with the item count. If no load is running, it sets the activity's
 * isLoadingMore flag, advances the page index, and launches the view model's loadHistory for that
 * page. The flag is what stops repeated scroll events from sending duplicate requests, and this
 * listener never clears it.
 */
package app.story

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.scope
import com.x.secret.browser.ui.story.StoryHistoryActivity
import kotlinx.coroutines.launch

class HistoryScrollListener(val activity: StoryHistoryActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, x: Int, y: Int) {
        super.onScrolled(recyclerView, x, y)
        // Only downward scrolls, with a positive dy, can trigger paging.
        if (y > 0) {
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val totalItemCount = layoutManager.getItemCount()
            // Example: with 2 spans, last visible position 13 and 20 items, 2 + 13 = 15 reaches 20
            // - 5 = 15, so the next page loads.
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val inst = activity
            // Load the next page once the end of the list comes near
            if (!inst.isLoadingMore && layoutManager.getSpanCount() + lastVisibleItemPosition >= totalItemCount - 5) {
                inst.isLoadingMore = true
                inst.pageIndex++
                val vm = inst.viewModel as StorySyncViewModel
                // The page is read into a local before launch so the coroutine loads the page
                // chosen here.
                val pageIndex = inst.pageIndex
                scope.launch {
                    vm.loadHistory(pageIndex)
                }
            }
        }
    }
}
