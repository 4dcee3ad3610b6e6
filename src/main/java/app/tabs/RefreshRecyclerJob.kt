/*
 * After a 200 ms pause, asks the news list's NewsAdapter to load an ad at position 1, using the
 * adapter's own RecyclerView, if the fragment is still attached.
 */
package app.tabs

import androidx.recyclerview.widget.RecyclerView
import app.news.list.NewsAdapter
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.delay

suspend fun RefreshRecyclerJob(
    fragment: WebViewTabFragment
) {
    delay(200)

    if (fragment.isDetached) return

    (fragment.binding.homeLayout.rvNews as RecyclerView).adapter.let {
        if (it is NewsAdapter) {
            it
        } else null
    }?.also { newsAdapter ->
        val view = newsAdapter.recyclerView
        (fragment.binding.homeLayout.rvNews as RecyclerView).adapter.let {
            if (it is NewsAdapter) {
                it
            } else null
        }?.run {
            loadAdForPosition(1, view)
        }
    }
}
