/*
 * Shows a paged news list: initData registers a forever observer on the view model's news list,
 * then loadData checks connectivity and either refreshes or waits on NetworkCheckCoroutine2. Each
 * page load runs NewsPageLoader on the IO dispatcher with a page number and the view model.
 * reloadList restarts at page 1, while loadMore moves one page on. showLoadState switches between
 * a loading scroll view and two stubs, for the empty and no-network states, that are inflated the
 * first time they are needed. onResume loads ads the adapter has queued, reloads once the network
 * returns, and runs BookmarkSyncCoroutine when pendingRefresh is set.
 */
package com.x.secret.browser.ui.news

import app.bookmark.OnSearchItemClickListener
import com.x.secret.browser.ui.home.tabs.setOnItemClickListener
import app.tabs.ActionSwitchFunction
import ads.AdManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.ConstraintPairBinding
import app.ui.binding.DualConstraintBinding
import app.ui.binding.FragmentNewsBinding
import app.ui.binding.ContentBinding
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import core.scope
import app.bridge.setOnClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loadstate.LoadInsertType
import app.push.WifiStateChecker
import app.browser.news.BookmarkSyncCoroutine
import app.browser.news.ListenerRegistrationCoroutine
import app.browser.news.NetworkCheckCoroutine2
import app.browser.news.NewsFragmentAction
import app.browser.news.NewsScrollListener
import app.core4.ChunkInfo
import app.core4.KindOneItem
import app.core4.Countable
import app.news.list.NewsAdapter
import app.news.NewsPageLoader
import app.news.NewsViewModel
import app.bookmark.FunctionObserverAdapter
import app.sync2.CallbackAdapter
import app.download.ViewFinder

@StabilityInferred(parameters = 0)
class NewsItemFragment : BaseFragment<FragmentNewsBinding, NewsViewModel>() {


    companion object {
        /** The page's load state before anything is shown (LOADING's ordinal). */
        const val DEFAULT_STATE = 0
    }

    /**
     * Its end value seeds both viewModel.lastNewsId and adapter.lastAdTimeMillis in initData, and
     * null gives 0 for both.
     */
    var newsArgs: ChunkInfo? = null

    /**
     * The page last requested: reloadList sets it to 1 and loadMore increments it before
     * launching, so the first loadMore after a reload asks for page 2.
     */
    var pageIndex = 1
    /**
     * Set to true by reloadList when a first-page load starts.
     */
    var isRefreshing = false
    /**
     * Set to true by loadMore when a next-page load starts.
     */
    var isLoadingMore = false
    /**
     * Last known connectivity. onResume reloads only when this is false and the device is now
     * connected.
     */
    var isNetworkConnected = false
    /**
     * Built once per fragment instance. initViews attaches this same instance and onDestroy
     * releases it.
     */
    val adapter: NewsAdapter by lazy {
        NewsAdapter()
    }
    /**
     * One-shot flag that onResume clears before launching the sync.
     */
    var pendingRefresh = false
    /**
     * Kept so onDestroy can remove the observer, since observeForever has no lifecycle owner to
     * detach it.
     */
    private var newsObserver: FunctionObserverAdapter? = null
    /**
     * Stays null until showLoadState first shows the empty or no-network state and inflates the
     * matching stub.
     */
    var newsListEmptyBinding: DualConstraintBinding? = null
    var newsListNoNetworkBinding: ConstraintPairBinding? = null

    var adCount = 0
    /**
     * Set to 1 by addAdItem, the index where the ad placeholder goes.
     */
    var adPosition = 0



    /**
     * ViewModelProvider(this) scopes the view model to this fragment rather than to its activity.
     */
    override fun createViewModel(): NewsViewModel {
        return ViewModelProvider(this)[NewsViewModel::class.java]
    }

    /**
     * Looks up six required children in a fixed order. missingId always holds the id being looked
     * up, so when a lookup returns null, the exception names the first view that is missing. Only
     * when all six are found does it build the binding.
     */
    override fun createBinding(inflater: LayoutInflater): FragmentNewsBinding {
        // With a null root and attachToRoot false, the inflated view is returned unattached for
        // the caller to place.
        val view = inflater.inflate(2131558829, null, false)
        // Id of the first required child that could not be found
        var missingId = 2131362701
        val fab = ViewFinder.findChildViewById(2131362701, view) as FloatingActionButton?
        if (fab != null) {
            missingId = 2131363591
            val recyclerView = ViewFinder.findChildViewById(2131363591, view) as RecyclerView?
            if (recyclerView != null) {
                missingId = 2131363770
                val svLoading = ViewFinder.findChildViewById(2131363770, view) as ScrollView?
                if (svLoading != null) {
                    missingId = 2131363778
                    val swipeRefresh = ViewFinder.findChildViewById(2131363778, view) as SwipeRefreshLayout?
                    if (swipeRefresh != null) {
                        missingId = 2131364174
                        val emptyStub = ViewFinder.findChildViewById(2131364174, view) as ViewStub?
                        if (emptyStub != null) {
                            missingId = 2131364177
                            val noNetworkStub = ViewFinder.findChildViewById(2131364177, view) as ViewStub?
                            if (noNetworkStub != null) {
                                return FragmentNewsBinding(
                                    view as ConstraintLayout,
                                    fab,
                                    recyclerView,
                                    svLoading,
                                    swipeRefresh,
                                    emptyStub,
                                    noNetworkStub
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/name form for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The observer is registered and lastNewsId is set before loadData, so the first results and
     * the view model's starting id are ready when the load begins.
     */
    override fun initData() {
        // lifecycleScope cancels this coroutine when the fragment is destroyed.
        lifecycleScope.launch(block = ListenerRegistrationCoroutine(this))
        val observer = FunctionObserverAdapter(5, NewsFragmentAction(this, 2))
        newsObserver = observer
        viewModel.newsList.observeForever(observer)
        viewModel.lastNewsId = newsArgs?.end ?: 0L
        adapter.activity = activity
        adapter.lastAdTimeMillis = newsArgs?.end ?: 0L
        loadData()
    }

    override fun onViewReady() {
    }

    /**
     * Wires the adapter, the scroll listener, the swipe-refresh colours and callback, and the
     * optional fab to this fragment.
     */
    override fun initViews(view: View) {
        binding.recyclerView.adapter = adapter
        // A news row opens its article, as on the home page's news list.
        adapter.setOnItemClickListener(OnSearchItemClickListener(3, this, adapter))
        binding.recyclerView.addOnScrollListener(NewsScrollListener(this))
        with(binding.swipeRefresh) {
            setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.x_green_xxl))
            setColorSchemeColors(ContextCompat.getColor(context, R.color.text_secondary))
            setOnRefreshListener(CallbackAdapter(this, this@NewsItemFragment))
        }
        binding.fab?.setOnClick(NewsFragmentAction(this, 3))
    }


    /**
     * newsObserver is set to null after removal, so a second pass removes nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
        newsObserver?.let { viewModel.newsList.removeObserver(it) }
        newsObserver = null
    }


    override fun onResume() {
        super.onResume()
        // Load the ads queued for later
        val pendingPositions = adapter.pendingAdPositions
        // Each queued position is loaded against the adapter's own RecyclerView, and the queue is
        // cleared only if every load returns. If one throws, the whole queue stays for the next
        // resume.
        if (pendingPositions != null && pendingPositions.isNotEmpty()) {
            try {
                for (pos in pendingPositions) {
                    adapter.loadAdForPosition(pos, adapter.recyclerView)
                }
                pendingPositions.clear()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        // Notify item changed if needed
        val lastPos = adapter.lastAdPosition
        // -1 means no position is pending. It is reset even if notifyItemChanged fails, because
        // runCatching swallows the failure.
        if (lastPos != -1) {
            runCatching {
                adapter.notifyItemChanged(lastPos)
            }
            adapter.lastAdPosition = -1
        }

        // Reloads only on a change from disconnected to connected, and shows the loading view
        // first.
        if (!isNetworkConnected && WifiStateChecker.isConnected(context)) {
            isNetworkConnected = true
            showLoadState(LoadInsertType.LOADING)
            reloadList()
        }

        if (pendingRefresh) {
            pendingRefresh = false
            lifecycleScope.launch(Dispatchers.IO, block = BookmarkSyncCoroutine(this))
        }
    }

    /**
     * Adds an ad only when a native ad is ready and the list has at least two items. It returns a
     * new list and leaves the input unchanged. Example: [a, b, c] becomes [a, ad, b, c] and
     * adPosition becomes 1. Otherwise the same list instance is returned.
     */
    fun addAdItem(list: List<Countable>): List<Countable> {
        if (AdManager.isNativeReady() && list.size > 1) {
            // Insert an ad placeholder after the first item
            val newList = ArrayList<Countable>(list.size + 1)
            newList.addAll(list)
            val insertPos = 1
            adPosition = insertPos
            newList.add(insertPos, KindOneItem())
            return newList
        }
        return list
    }

    /**
     * A retry still advances pageIndex, and it adds one to viewModel.retryCount, which reloadList
     * resets to 0.
     */
    fun loadMore(isRetry: Boolean) {
        isLoadingMore = true
        pageIndex++
        val currentPage = pageIndex
        val vm = viewModel
        // Count the retries of the current load
        if (isRetry) {
            vm.retryCount++
        }
        scope.launch(Dispatchers.IO, block = NewsPageLoader(currentPage, vm))
    }

    /**
     * The loading view is shown whatever the connectivity. Only when connected does it call
     * viewModel.refresh and then load page 1.
     */
    fun loadData() {
        isNetworkConnected = WifiStateChecker.isConnected(context)
        showLoadState(LoadInsertType.LOADING)
        if (isNetworkConnected) {
            viewModel.refresh()
            reloadList()
        } else {
            lifecycleScope.launch(block = NetworkCheckCoroutine2(this))
        }
    }

    /**
     * Resets the retry count and the page before launching, so the loader always starts from page
     * 1.
     */
    fun reloadList() {
        viewModel.retryCount = 0
        isRefreshing = true
        pageIndex = 1
        val targetPage = pageIndex
        val vm = viewModel
        scope.launch(Dispatchers.IO, block = NewsPageLoader(targetPage, vm))
    }


    /**
     * LOADING, EMPTY and NO_NETWORK each leave exactly one area visible, and LIST hides all three.
     * Stubs are inflated only while their binding is null, because a ViewStub can be inflated only
     * once.
     */
    fun showLoadState(state: LoadInsertType) {
        when (state) {
            LoadInsertType.LOADING -> {
                binding.svLoading.visibility = View.VISIBLE
                newsListEmptyBinding?.secondaryLayout?.visibility = View.GONE
                newsListNoNetworkBinding?.secondaryLayout?.visibility = View.GONE
            }
            LoadInsertType.EMPTY -> {
                if (newsListEmptyBinding == null) {
                    val view = binding.emptyStub.inflate()
                    val layout = view as ConstraintLayout
                    // The image child is only checked for presence, and the binding wraps the
                    // inflated layout as both of its layouts.
                    if ((ViewFinder.findChildViewById(2131362983, view) as AppCompatImageView?) == null) {
                        val resourceName = view.resources.getResourceName(2131362983)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                    newsListEmptyBinding = DualConstraintBinding(layout, layout, 1)
                }
                binding.svLoading.visibility = View.GONE
                newsListEmptyBinding!!.secondaryLayout.visibility = View.VISIBLE
                newsListNoNetworkBinding?.secondaryLayout?.visibility = View.GONE
            }
            LoadInsertType.NO_NETWORK -> {
                if (newsListNoNetworkBinding == null) {
                    val view = binding.noNetworkStub.inflate()
                    val reloadView = ViewFinder.findChildViewById<View>(2131362824, view)
                    if (reloadView == null) {
                        val resourceName = view.resources.getResourceName(2131362824)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                    val reloadBinding = ContentBinding.bind(reloadView)
                    val layout = view as ConstraintLayout
                    val noNetworkBinding = ConstraintPairBinding(layout, reloadBinding, layout, 1)
                    (reloadBinding.tvReload as TextView).setOnClick(NewsFragmentAction(this, 4))
                    newsListNoNetworkBinding = noNetworkBinding
                }
                newsListNoNetworkBinding!!.secondaryLayout.visibility = View.VISIBLE
                binding.svLoading.visibility = View.GONE
                newsListEmptyBinding?.secondaryLayout?.visibility = View.GONE
            }
            LoadInsertType.LIST -> {
                newsListNoNetworkBinding?.secondaryLayout?.visibility = View.GONE
                binding.svLoading.visibility = View.GONE
                newsListEmptyBinding?.secondaryLayout?.visibility = View.GONE
            }
            else -> {
            }
        }
    }


}
