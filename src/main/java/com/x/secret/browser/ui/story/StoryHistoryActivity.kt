/*
 * Shows the reading history as a grid of three columns with pull-to-refresh. initViews registers a
 * HistoryCallback for each of three view model LiveData streams and then calls refresh. refresh
 * resets to page 0, shows the refresh spinner and starts loadHistory on a coroutine. A scroll
 * listener and the callbacks receive the activity, so the public paging fields and the lazy
 * adapter are shared with them. When a result for request code 559 brings back a book id, the
 * stored history row is read and that book's count and time are updated in the adapter.
 */
package com.x.secret.browser.ui.story

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.AnalyticsReporter
import androidx.viewbinding.ViewBinding
import app.bridge.setOnClick
import androidx.core.content.ContextCompat
import app.core.scope
import app.lifecycle.BaseActivity
import androidx.lifecycle.ViewModelProvider
import app.push2.PushNotifier2
import app.story.AdapterFactory
import app.story.HistoryCallback
import app.story.HistoryScrollListener
import app.story.StoryHistoryAdapter
import app.story.StorySyncViewModel
import app.ui.binding.ActivityStoryHistoryBinding
import app.util.CursorUtil
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class StoryHistoryActivity : BaseActivity<ViewBinding, ViewModel>() {

    /**
     * The history page to request; refresh sets it back to 0.
     */
    var pageIndex = 0
    var isLoading = false
    var isLoadingMore = false

    /**
     * lazy takes the factory as its initializer, so AdapterFactory kind 0 runs only on first
     * access.
     */
    private val factoryValue by lazy(AdapterFactory(this, 0))

    /** The loading dialog (AdapterFactory kind 0), as HistoryCallback closes it. */
    val loadingDialog = lazy(AdapterFactory(this, 0))

    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(StorySyncViewModel::class.java)
    }

    override fun createBinding(): ViewBinding {
        return ActivityStoryHistoryBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // Kinds 0, 1 and 2 each handle one of the categories, stories and chapters streams.
        val categoriesCallback = HistoryCallback(this, 0)
        (viewModel as StorySyncViewModel).categories.observe(this) { categoriesCallback(it) }
        val storiesCallback = HistoryCallback(this, 1)
        (viewModel as StorySyncViewModel).stories.observe(this) { storiesCallback(it) }
        val chaptersCallback = HistoryCallback(this, 2)
        (viewModel as StorySyncViewModel).chapters.observe(this) { chaptersCallback(it) }
        // The observers are registered before the first load starts.
        refresh()
    }

    override fun initData(savedInstanceState: Bundle?) {
        AnalyticsReporter.trackEvent("XB_Libri_view_history")

        val isDark = PushNotifier2.isDarkMode()
        CursorUtil.setLightStatusBar(window, isDark.not())
        CursorUtil.setStatusBarColor(this, getColor(R.color.setting_bg))
        (binding!! as ActivityStoryHistoryBinding).root.setPadding(0, CursorUtil.getStatusBarHeight(), 0, 0)

        val historyBinding = binding!! as ActivityStoryHistoryBinding
        historyBinding.ivTitleBack.setOnClick {
            finish()
        }
        historyBinding.swipeRefresh.run {
            setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, 2131099776))
            setColorSchemeColors(ContextCompat.getColor(context, R.color.tw__composer_red))
            setOnRefreshListener {
                refresh()
            }
        }
        // Three books per row.
        val manager = GridLayoutManager(this, 3)
        historyBinding.rvList.run {
            layoutManager = manager
            // First access to the lazy adapter, which creates it.
            adapter = this@StoryHistoryActivity.adapter
            addOnScrollListener(HistoryScrollListener(this@StoryHistoryActivity))
        }
    }

    /**
     * The cast requires AdapterFactory kind 1 to produce a StoryHistoryAdapter; any other type
     * throws here on first access.
     */
    val adapter by lazy { AdapterFactory(this, 1)() as StoryHistoryAdapter }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled, and it reads the book id from KEY_BOOK.
        if (requestCode == 559) {
            data?.let {
                // A missing extra gives id 0, which the lookup below must resolve before anything
                // is updated.
                val bookId = it.getLongExtra("KEY_BOOK", 0)
                scope.launch {
                    val historyBook = BrowserDB.getInstance().storyHistoryDao()
                        .findById(bookId)
                    // No stored row means the adapter is left unchanged.
                    if (historyBook == null) return@launch
                    historyBook.id.let {
                        // The stored row gives the view count and the last view time.
                        adapter.updateCountAndTime(it, historyBook.viewCount.times(1), historyBook.viewTime)
                    }
                }
            }
        }
    }

    fun refresh() {
        isLoading = true
        pageIndex = 0
        (binding!! as ActivityStoryHistoryBinding).swipeRefresh.run {
            // The spinner is shown for the pull gesture and for programmatic refreshes alike.
            isRefreshing = true
        }
        val storyViewModel = viewModel as StorySyncViewModel
        // pageIndex is copied before the launch, so the coroutine asks for page 0 even if
        // pageIndex changes before it runs.
        val page = pageIndex
        scope.launch {
            storyViewModel.loadHistory(page)
        }
    }

    companion object
}
