/*
 * Applies one paged NewsCategoryUpdate to the news list of a WebViewTabFragment; it is invoked as
 * a plain function callback. The update's lastPage picks one of three branches: -1, 1, or any
 * other value. Each branch decides whether to replace or append the adapter's list, show or hide
 * the llNewsTop header, or ask the NaviViewModel for more. Every follow-up request first bumps
 * fragment.viewMode and passes the new value to loadNews, so viewMode is state shared with the
 * fragment across calls.
 */
package app.tabs

import android.view.View
import app.ads2.AdManager
import app.content.NaviViewModel
import app.coroutines.CoroutineScopes
import app.core4.Countable
import app.core4.KindOneItem
import app.core4.KindValue
import app.news.list.NewsAdapter
import app.news.model.NewsCategoryUpdate
import app.ui.binding.TabFragmentBinding
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.launch

/**
 * 新闻列表更新回调
 */
class NewsListUpdater(private val fragment: WebViewTabFragment) : Function1<NewsCategoryUpdate, Unit> {
    override fun invoke(update: NewsCategoryUpdate) {
        val activity = fragment.activity
        // Returns without touching any view when the fragment is detached or its activity is
        // finishing, so a late update cannot reach a dead screen.
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            // Requires a bound TabFragmentBinding; both the !! and the cast throw otherwise.
            val binding = fragment.boundBinding!! as TabFragmentBinding
            val refreshLayout = binding.contentArea.refreshLayout

            // The refresh spinner stops in every branch, including empty updates.
            refreshLayout.isRefreshing = false

            val lastPage = update.lastPage()

            // With lastPage -1 only an empty update has any effect; a non-empty one leaves the
            // list as it is.
            if (lastPage == -1) {
                val items = update.items()
                if (items == null || items.isEmpty()) {
                    val adapter = binding.contentArea.newsList.adapter
                    val newsAdapter = adapter as? NewsAdapter
                    val currentItems = newsAdapter?.items

                    // The header is hidden only when nothing was shown before, so an empty reply
                    // does not hide news already on screen.
                    if (currentItems == null || currentItems.isEmpty()) {
                        fragment.getHeaderBinding().llNewsTop.visibility = View.GONE
                    }

                    val adapter1 = binding.contentArea.newsList.adapter
                    val newsAdapter1 = adapter1 as? NewsAdapter
                    // The list is then replaced by the single KindValue(2) entry, whether or not
                    // it held items.
                    newsAdapter1?.submitList(listOf(KindValue(2)))
                }
            } else if (update.lastPage() == 1) {
                val items = update.items()
                if (items == null || items.isEmpty()) {
                    val adapter = binding.contentArea.newsList.adapter
                    val newsAdapter = adapter as? NewsAdapter
                    newsAdapter?.submitList(listOf(KindValue(2)))

                    // For example, page 1 with lastPage 1 means nothing more follows, so the
                    // header goes; any other page triggers another load.
                    if (update.page() == update.lastPage()) {
                        fragment.getHeaderBinding().llNewsTop.visibility = View.GONE
                    } else {
                        fragment.viewMode = fragment.viewMode + 1
                        val viewModel = fragment.viewModel as NaviViewModel
                        viewModel.loadNews(fragment.viewMode, true)
                    }
                } else {
                    fragment.getHeaderBinding().llNewsTop.visibility = View.VISIBLE
                    var itemCount = items.size
                    var newsList: List<Any> = items

                    val hasAds = AdManager.isAdEnabled()

                    // With ads on and at least two items, a KindOneItem goes in at index 1, right
                    // after the first news item, and loadMode becomes 2; a single item gets no ad.
                    if (hasAds && newsList.size > 1) {
                        val mutableList = ArrayList<Any>(newsList.size + 1)
                        mutableList.addAll(newsList)

                        fragment.loadMode = 2

                        mutableList.add(1, KindOneItem())
                        newsList = mutableList
                    }

                    val copiedList = newsList.toMutableList()
                    val mergedList = ArrayList<Any>()
                    // KindValue(2) always leads the submitted list, so adapter positions run one
                    // ahead of the news items.
                    mergedList.add(KindValue(2))
                    mergedList.addAll(copiedList)

                    val adapter = binding.contentArea.newsList.adapter
                    val newsAdapter = adapter as? NewsAdapter
                    newsAdapter?.submitList(mergedList as List<Countable>)

                    // True only when an ad was inserted: 5 items plus the ad plus the leading
                    // entry give 7 > 6, while 5 items without an ad give 6. So RefreshRecyclerJob
                    // runs only after an ad insertion.
                    if (mergedList.size > itemCount + 1) {
                        val scope = CoroutineScopes.scope()
                        scope.launch { RefreshRecyclerJob(fragment) }
                    }

                    val threshold = 3
                    // itemCount counts news items only, not the ad or the leading entry; pages of
                    // three or fewer items are topped up at once by requesting the next viewMode.
                    if (itemCount <= threshold) {
                        fragment.viewMode = fragment.viewMode + 1
                        val viewModel = fragment.viewModel as NaviViewModel
                        viewModel.loadNews(fragment.viewMode, true)
                    }
                }
            } else {
                update.items().size
                val items = update.items()

                if (items == null || items.isEmpty()) {
                    val adapter = binding.contentArea.newsList.adapter
                    val newsAdapter = adapter as? NewsAdapter
                    val currentItems = newsAdapter?.items

                    // For other lastPage values, an empty update hides the header when the list is
                    // empty; otherwise it asks for more while page has not reached lastPage.
                    if (currentItems == null || currentItems.isEmpty()) {
                        fragment.getHeaderBinding().llNewsTop.visibility = View.GONE
                    } else if (update.page() != update.lastPage()) {
                        fragment.viewMode = fragment.viewMode + 1
                        val viewModel = fragment.viewModel as NaviViewModel
                        viewModel.loadNews(fragment.viewMode, true)
                    }
                } else {
                    val adapter = binding.contentArea.newsList.adapter
                    val newsAdapter = adapter as? NewsAdapter
                    val currentItems = newsAdapter?.items

                    // An empty adapter gets a fresh list led by KindValue(2); a populated one is
                    // appended to, keeping what is already shown.
                    if (currentItems == null || currentItems.isEmpty()) {
                        val newList = ArrayList<Any>()
                        newList.add(KindValue(2))
                        newList.addAll(items)

                        val adapter = binding.contentArea.newsList.adapter
                        val newsAdapter = adapter as? NewsAdapter
                        newsAdapter?.submitList(newList as List<Countable>)
                    } else {
                        val adapter = binding.contentArea.newsList.adapter
                        val newsAdapter = adapter as? NewsAdapter
                        newsAdapter?.appendItems(items)
                    }
                }
            }
        }
    }
}
