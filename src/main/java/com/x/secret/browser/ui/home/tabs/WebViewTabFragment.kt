/*
 * Runs one browser tab screen that switches between a home page (header with search bar and
 * shortcuts over a news list) and the single WebView held by TabManager.webHost, by flipping the
 * visibility of homeLayout and rlWebContent. createBinding and initViews build the view bindings
 * by hand, wire the click, scroll and refresh listeners, and finally replay any parked saved state
 * through restoreState; onViewReady then registers the LiveData observers and launches the tab's
 * collector coroutines. Navigation runs through loadUrl, handleNavigation, showBrowserPage and
 * showHomePage, which keep isPendingLoad, pendingUrl, isPendingNavigation and isWebViewAttached in
 * step, with about:blank standing for the home page. Theme and force-dark settings, find-in-page,
 * snapshots, file-chooser results and the download dialogs and tasks are handled on the same
 * fragment, much of it reading process-wide state in TabManager and VideoDetector.
 */
package com.x.secret.browser.ui.home.tabs

import app.analytics.AnalyticsReporter
import app.background.TabManager
import app.bookmark.FunctionObserverAdapter
import app.bookmark.OnSearchItemClickListener
import app.util.CursorUtil
import app.browser.ui.AdDialogFragment
import app.browser.ui.ImageActionSheet
import app.browser.ui.ImageSheetFragment
import app.browser.ui.ShareDialogFragment
import app.ellerio.BrowserView
import app.ellerio.TabUiCallbacks
import app.browser2.ThrottledClickListener
import app.context.AppContext
import app.core.DebouncedClickListener
import app.core.ShowKeyboardJob
import app.core.UrlUtils
import app.core3.AdUtils
import app.core4.Countable
import app.core4.KindValue
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import app.listeners.GlobalLayoutObserver
import app.math2.MiscUtils2
import app.content.NaviViewModel
import app.news.list.NewsAdapter
import app.news.list.NewsScrollCallback
import app.news.list.NewsScrollListener
import app.news.list.ScrollState
import app.push.PermissionHelper
import app.push2.PushNotifier2
import app.coroutines.CoroutineScopes
import app.tabs.ActionSwitchFunction
import app.tabs.CompatUtils
import app.tabs.DefaultLambdaFactory
import app.tabs.FragmentHolder
import app.tabs.GuideSetDefaultBrowserJob
import app.tabs.LifecycleBoundCoroutine
import app.tabs.LogPageEnterCoroutine
import app.tabs.NavigationUpdateCoroutine
import app.tabs.NewsListUpdater
import app.tabs.OpenWebPageAction
import app.tabs.PlaylistDownloader
import app.tabs.TabActionFunction
import app.tabs.TabLifecycleCollector
import app.tabs.TabLifecycleCollector2
import app.tabs.TabLifecycleCoroutine
import app.tabs.TabLifecycleLoadCoroutine
import app.tabs.TabLifecycleRestoreCoroutine
import app.tabs.TabLifecycleStateCoroutine
import app.tabs.TabLifecycleWatcher
import app.tabs.TabScrollListener
import app.tabs.WebViewLifecycleCollector
import app.tabs.WebViewLifecycleCoroutine
import app.tabs.WebViewLifecycleDelayJob
import app.tabs.WebViewLifecycleJob
import app.tabs.WebViewLifecycleStarter
import app.tabs.WebViewLifecycleTabJob
import app.tabs.WebViewLifecycleWaitJob
import app.tabs.WebViewLifecycleWaitJob2
import app.tabs.WebViewLifecycleWaitJob3
import app.tabs.WebViewResumeCoroutine
import app.tabs.WebViewSniffAction
import app.tabs.WebViewStartCoroutine
import app.tabs.WebViewStateCoroutine
import app.tabs.WebViewTabClickHandler
import app.tabs.WebViewTabLambda
import app.tabs.WebViewTabRefreshListener
import app.tasks.FragmentTask
import app.ui.binding.MainBinding
import app.ui.binding.RelativeHeaderBinding
import app.ui.binding.TabFragmentBinding
import app.ui.binding.TabNewsBinding
import app.video.VideoDetector
import app.bridge.ViewExtensions
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import androidx.webkit.WebSettingsCompat as ForceDarkCompat
import androidx.webkit.internal.WebViewGlueCommunicator
import androidx.webkit.internal.WebViewFeatureInternal
import app.util.BrowserHelpers
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.widget.SearchBar
import com.x.secret.browser.ui.home.widget.SearchWebBar
import com.x.secret.browser.ui.navigation.NavigationTableView
import com.x.secret.browser.ui.widget.DragViewLayout
import com.x.secret.browser.ui.widget.SpreadView
import com.x.secret.browser.ui.widget.VectorImageView
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope
import app.download3.DownloadHelper
import app.video.MediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements TabUiCallbacks and, in initViews, registers itself as the shared WebView host's
 * settings holder, its chrome client's history recorder and its page client's tab listener, so
 * callbacks from the web layer land on this instance.
 */
class WebViewTabFragment : BaseFragment<TabFragmentBinding, NaviViewModel>, TabUiCallbacks {
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The dialog showPathDialog last created; adLoadingDialog exposes it to the ad callbacks, and
     * it is replaced rather than cleared when a new one is built.
     */
    var dialog: AdDialogFragment? = null
    var isFirstLaunch = false
    var currentPath: String = ""
    /**
     * Set to true by showBrowserPage only when it switches away from a visible home page; nothing
     * here sets it back to false.
     */
    @JvmField
    var isBrowsing = false
    /**
     * True from the moment showHomePage switches to the home page until the next onPause clears
     * it.
     */
    @JvmField
    var isHomeVisible = false
    /**
     * Set by initData when the first news refresh is requested while the device reports no network
     * connection.
     */
    var needsRefresh2: Boolean = false
    /**
     * Reset to 0 by resetHistoryState whenever VideoDetector holds no video infos.
     */
    var historyIndex = 0
    /**
     * The site name showBrowserPage found for the current URL in VideoDetector.blockedRules, or
     * empty when none matched.
     */
    var searchTitle: String = ""
    /**
     * Written through setCurrentQuery.
     */
    var lastUrl: String? = null
    var loadMode = 1
    var isKeyboardShown = false
    /**
     * Callback for the page's file chooser; onActivityResult hands it the picked URI (or null) and
     * then drops it, so each callback is answered once.
     */
    var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    /**
     * URL saved with a restored tab; handleNavigation loads it once when the WebView reaches
     * about:blank and clears it before loading.
     */
    var pendingUrl: String? = null
    /**
     * True while a restored tab may still need its saved URL; set by restoreState and exposed to
     * the chrome client as hasPendingState.
     */
    var isPendingLoad = false
    /**
     * Guards BrowserView.attachTo so showBrowserPage attaches the shared WebView to srlWebView
     * only on its first call when the home page is already hidden.
     */
    var isWebViewAttached = false
    var lastTitle: String? = null
    var isPageLoaded: Boolean = false
    var isVisibleToUser = false
    /**
     * Set at the end of initViews, just before the parked saved state is restored.
     */
    var isReady = false
    val defaultSearchIcon = MiscUtils2.convertDimension("getDisplayMetrics(...)", 1, 46f).toInt()
    val collapsedSearchIcon =
        MiscUtils2.convertDimension("getDisplayMetrics(...)", 1, 40f).toInt()
    @JvmField
    var statusOffset = 0
    /** List offset past which the header's search bar has scrolled under the pinned top bar. */
    val collapsedHeightPx: Int
        get() = (headerBinding.searchBar as View).bottom - (binding!!.homeLayout.flTop as View).height
    /**
     * State handed to the tab before its views exist; initViews takes it, clears the field and
     * passes it to restoreState, so it is replayed at most once.
     */
    var savedState: Bundle? = null
    var initialUrl: String? = null
    /**
     * Set by handleNavigation when a real URL starts loading; showHomePage clears it and refreshes
     * the activity's download badge.
     */
    var isPendingNavigation = false
    /**
     * Backing field for infoCount.
     */
    var viewMode = 1
    /**
     * Adapter row to refresh in the news list on the next onResume; RecyclerView.NO_POSITION (-1)
     * means none.
     */
    var pendingAdapterPosition = RecyclerView.NO_POSITION
    var lastProgress = 0
    /**
     * Built in initViews; any read before that (applyTheme, updateHeader, getHomeBinding) throws
     * UninitializedPropertyAccessException.
     */
    lateinit var headerBinding: MainBinding
    var lastUpdateTime: Long = 0
    val pendingTask = FragmentTask(this, 23)

    /**
     * Fragments need a public no-argument constructor so the FragmentManager can re-create them
     * after process death or configuration change.
     */
    constructor()

    companion object {
        // Case argument given to WebViewTabRefreshListener for the window insets listener
        // registered in onViewReady.
        const val DEFAULT_ARG = 0

        // Static accessors for the tab's collaborators; the binding one throws once the view
        // binding is gone, so callers must run while the view exists.
        @JvmStatic
        fun getBinding(
            fragment: WebViewTabFragment
        ): TabFragmentBinding {
            return fragment.binding!!
        }

        @JvmStatic
        fun getViewModel(
            fragment: WebViewTabFragment
        ): NaviViewModel {
            return fragment.viewModel
        }

        /**
         * Runs when the interstitial shown before a download has closed: the waiting download
         * ([WebViewTabFragment.pendingDownloadId], -1 for none) gets its "download started" dialog.
         */
        @JvmStatic
        fun startPendingDownload(fragment: WebViewTabFragment, id: Long) {
            // Cleared on every call, even when the id does not belong to the waiting download, so
            // a stray close still ends the wait.
            fragment.waitingForAd = false
            // Example: pendingDownloadId 42 and id 42 passes; id 7, or id -1, returns with the
            // pending download left as it was.
            if (id == -1L || id != fragment.pendingDownloadId) return
            // Resetting the id before showing the dialog means a second close with the same id
            // finds no match and shows nothing.
            fragment.pendingDownloadId = -1L
            showPathDialog(fragment, fragment.pendingDownloadName)
        }

        @JvmStatic
        fun showPathDialog(
            fragment: WebViewTabFragment,
            name: String
        ) {
            // No dialog is shown for a finishing or destroyed activity, or while CursorUtil
            // reports full-screen or legacy mode.
            val activity: Activity? = fragment.activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed
                && !(CursorUtil.isFullScreen || CursorUtil.isLegacy)
            ) {
                try {
                    // AdDialogFragment.isAdShowing is a shared flag that keeps a second dialog
                    // from opening while one is up; it is raised before the dialog is built.
                    if (!AdDialogFragment.isAdShowing) {
                        AdDialogFragment.isAdShowing = true
                        val dialogFragment: AdDialogFragment = AdDialogFragment()
                        dialogFragment.displayName = name
                        fragment.dialog = dialogFragment

                        // While the fragment is attached the dialog is shown at once; otherwise
                        // WebViewStateCoroutine is launched on the view lifecycle scope to do it
                        // later.
                        if (fragment.isAdded) {
                            val dialog: AdDialogFragment? = fragment.dialog
                            if (dialog != null) {
                                dialog.show(fragment.parentFragmentManager)
                            }
                        } else {
                            fragment.viewLifecycleOwner.lifecycleScope.launch(
                                block = WebViewStateCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure, including viewLifecycleOwner throwing because no view exists,
                    // lowers the shared flag so later dialogs are not blocked.
                    AdDialogFragment.isAdShowing = false
                }
            }
        }
    }


    /**
     * Re-applies the theme to the fragment and to both search bars, then tells MainActivity
     * whether the home page is showing (true) or the web page (false) for its download badge, and
     * refreshes the tab count.
     */
    fun updateSearchState() {
        applyTheme()
        val searchBar: SearchBar = headerBinding.searchBar as SearchBar
        searchBar.applyTheme()
        val searchBar2: SearchBar = getBinding(this).homeLayout.searchBar as SearchBar
        searchBar2.applyTheme()
        if (getBinding(this).homeLayout.root.visibility == View.GONE) {
            val fragment = activity
            if (fragment != null) {
                (fragment as MainActivity).updateDownloadBadge(false)
            }
        } else {
            val fragment2 = activity
            if (fragment2 != null) {
                (fragment2 as MainActivity).updateDownloadBadge(true)
            }
        }
        // The count comes from TabManager, so it reflects tabs opened or closed while this
        // fragment was hidden.
        getBinding(this).bottomBar.tvTabCount.text = TabManager.getTabCount().toString()
    }

    /**
     * Returns "Home" for a detached fragment, the home page's string resource while the home page
     * shows, and otherwise the WebView's title, falling back to an empty string when there is no
     * WebView or title.
     */
    override fun getPageName(): String {
        if (!this.isAdded) return "Home"
        if (getBinding(this).homeLayout.root.visibility == View.VISIBLE) {
            return getString(2131821210)
        }
        val webView: WebView? = TabManager.webHost?.webView
        val title: String? = webView?.title
        return title ?: ""
    }

    override fun createBinding(
        inflater: LayoutInflater
    ): TabFragmentBinding {
        // Inflated without a parent; BaseFragment decides where the root goes. Every lookup below
        // fails fast with the missing view's resource name instead of leaving a null for later
        // code.
        val rootView: View = inflater.inflate(2131558838, null, false)
        val dragView: DragViewLayout =
            ViewFinder.findChildViewById(2131362614, rootView) as DragViewLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131362614)
                )
        val rootLayout: FrameLayout = rootView as FrameLayout
        // This view and the one checked further down are required to exist but are not kept in the
        // binding.
        if ((ViewFinder.findChildViewById(2131362730, rootView) as LinearLayoutCompat?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(2131362730)
            )
        }
        val imageView: FrameLayout =
            ViewFinder.findChildViewById(2131362735, rootView) as FrameLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131362735)
                )
        val progress: AppCompatImageView =
            ViewFinder.findChildViewById(2131362981, rootView) as AppCompatImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131362981)
                )
        val searchBar: LottieAnimationView =
            ViewFinder.findChildViewById(2131363142, rootView) as LottieAnimationView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363142)
                )
        val dragLayout: FrameLayout =
            ViewFinder.findChildViewById(2131363146, rootView) as FrameLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363146)
                )
        val progressBar: ProgressBar =
            ViewFinder.findChildViewById(2131363226, rootView) as ProgressBar?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363226)
                )
        val recyclerView: RelativeLayout =
            ViewFinder.findChildViewById(2131363617, rootView) as RelativeLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363617)
                )
        val swipeRefresh: RelativeLayout =
            ViewFinder.findChildViewById(2131363619, rootView) as RelativeLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363619)
                )
        val textView: SpreadView =
            ViewFinder.findChildViewById(2131363742, rootView) as SpreadView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363742)
                )
        val swipeLayout: SwipeRefreshLayout =
            ViewFinder.findChildViewById(2131363750, rootView) as SwipeRefreshLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363750)
                )
        val appCompatTextView: View =
            ViewFinder.findChildViewById(2131363761, rootView) as View?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363761)
                )
        val searchWebBar: SearchWebBar =
            ViewFinder.findChildViewById(2131363777, rootView) as SearchWebBar?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363777)
                )
        val appCompatTextView2: TextView =
            ViewFinder.findChildViewById(2131363909, rootView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131363909)
                )
        val homeView: View =
            ViewFinder.findChildViewById(2131364156, rootView) as View?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131364156)
                )
        val imageView2: AppCompatImageView =
            ViewFinder.findChildViewById(2131362701, homeView) as AppCompatImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + homeView.resources.getResourceName(2131362701)
                )
        val dragLayout2: FrameLayout =
            ViewFinder.findChildViewById(2131362745, homeView) as FrameLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + homeView.resources.getResourceName(2131362745)
                )
        val progressBar2: FrameLayout =
            ViewFinder.findChildViewById(2131363185, homeView) as FrameLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + homeView.resources.getResourceName(2131363185)
                )
        val searchBar2: SearchBar =
            ViewFinder.findChildViewById(2131363589, homeView) as SearchBar?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + homeView.resources.getResourceName(2131363589)
                )
        val recyclerView2: RecyclerView =
            ViewFinder.findChildViewById(2131363663, homeView) as RecyclerView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + homeView.resources.getResourceName(2131363663)
                )
        val swipeRefresh2: SwipeRefreshLayout =
            ViewFinder.findChildViewById(2131363771, homeView) as SwipeRefreshLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + homeView.resources.getResourceName(2131363771)
                )
        // The home page sub-binding; arguments are positional, so any change to the lookups must
        // keep RelativeHeaderBinding's constructor order.
        val relativeHeaderBinding: RelativeHeaderBinding = RelativeHeaderBinding(
            homeView as RelativeLayout,
            imageView2,
            dragLayout2,
            progressBar2,
            searchBar2,
            recyclerView2,
            swipeRefresh2,
            0
        )
        val bottomView: View =
            ViewFinder.findChildViewById(2131364186, rootView) as View?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(2131364186)
                )
        val dragLayout3: FrameLayout =
            ViewFinder.findChildViewById(2131362736, bottomView) as FrameLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomView.resources.getResourceName(2131362736)
                )
        val appCompatButton: LinearLayoutCompat =
            ViewFinder.findChildViewById(2131362744, bottomView) as LinearLayoutCompat?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomView.resources.getResourceName(2131362744)
                )
        val textView2: VectorImageView =
            ViewFinder.findChildViewById(2131362987, bottomView) as VectorImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomView.resources.getResourceName(2131362987)
                )
        val textView3: VectorImageView =
            ViewFinder.findChildViewById(2131362988, bottomView) as VectorImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomView.resources.getResourceName(2131362988)
                )
        val textView4: VectorImageView =
            ViewFinder.findChildViewById(2131362989, bottomView) as VectorImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomView.resources.getResourceName(2131362989)
                )
        // Presence check only, like the earlier one; the view is not passed to TabNewsBinding.
        if ((ViewFinder.findChildViewById(2131363036, bottomView) as VectorImageView?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + bottomView.resources.getResourceName(2131363036)
            )
        }
        val recyclerView3: AppCompatImageView =
            ViewFinder.findChildViewById(2131363050, bottomView) as AppCompatImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomView.resources.getResourceName(2131363050)
                )
        val pb: LinearLayoutCompat = bottomView as LinearLayoutCompat
        val relativeLayout: LinearLayoutCompat =
            ViewFinder.findChildViewById(2131363210, bottomView) as LinearLayoutCompat?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomView.resources.getResourceName(2131363210)
                )
        val textView6: TextView =
            ViewFinder.findChildViewById(2131364053, bottomView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomView.resources.getResourceName(2131364053)
                )
        val textView7: TextView =
            ViewFinder.findChildViewById(2131364100, bottomView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + bottomView.resources.getResourceName(2131364100)
                )
        // The bottom bar sub-binding, built from views under bottomView; the bottom root is passed
        // in two positions of the constructor.
        val localActivity: TabNewsBinding = TabNewsBinding(
            pb, dragLayout3, appCompatButton, textView2, textView3, textView4,
            recyclerView3, pb, relativeLayout, textView6, textView7
        )
        // Top-level binding; like the sub-bindings it is positional, and homeLayout and bottomBar
        // are the two sub-bindings built above.
        val binding: TabFragmentBinding = TabFragmentBinding(
            rootLayout, dragView, rootLayout, imageView, progress,
            searchBar, dragLayout, progressBar, recyclerView, swipeRefresh,
            textView, swipeLayout, appCompatTextView,
            searchWebBar, appCompatTextView2, relativeHeaderBinding, localActivity
        )
        return binding
    }

    override fun onPrepare() {
        // Called from onResume, so WebViewResumeCoroutine is launched again on every resume of the
        // fragment.
        this.lifecycleScope.launch(block = WebViewResumeCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun createViewModel(): NaviViewModel {
        // Scoped to this fragment, so the same NaviViewModel survives configuration changes for as
        // long as the fragment does.
        return ViewModelProvider(this).get(NaviViewModel::class.java)
    }

    override fun initData() {
        // Loads the model's data and requests the first news refresh; when the device is offline
        // at that moment needsRefresh2 records it.
        viewModel.load()
        viewModel.refresh(1, false)
        if (!com.blankj.utilcode.util.NetworkUtils.isConnected()) {
            this.needsRefresh2 = true
        }
    }

    override fun onViewReady() {
        val fragment: Activity? = activity
        if (fragment != null) {
            val window = fragment.window
            // The insets listener is registered on the activity window, not on this fragment's
            // view, so it is reached through the activity.
            AdUtils.setInsetsListener(
                window,
                WebViewTabRefreshListener(this, DEFAULT_ARG)
            )
        }

        // Both LiveData observers use the view lifecycle as owner.
        // They stay active while the fragment's view lives.
        val liveData = viewModel.eventLiveData
        val viewLifecycleOwner = this.viewLifecycleOwner
        // Case 12 of WebViewTabLambda handles the view model's events.
        val k = WebViewTabLambda(this, 12)
        liveData.observe(viewLifecycleOwner, FunctionObserverAdapter(3, k))
        // The coroutines below are launched on the fragment's lifecycleScope, not the view's, so
        // they are cancelled only when the fragment itself is destroyed; each onViewReady call
        // launches a new set.
        this.lifecycleScope.launch(block = WebViewLifecycleWaitJob3(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = TabLifecycleLoadCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = TabLifecycleCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = TabLifecycleStateCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = TabLifecycleRestoreCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = LifecycleBoundCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = TabLifecycleWatcher(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = TabLifecycleCollector(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = NavigationUpdateCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = WebViewLifecycleJob(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = TabLifecycleCollector2(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = WebViewLifecycleDelayJob(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = GuideSetDefaultBrowserJob(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = WebViewLifecycleTabJob(this, null) as suspend CoroutineScope.() -> Unit)
        // News category updates go to NewsListUpdater, which receives them cast to
        // NewsCategoryUpdate.
        val newsData = viewModel.newsLiveData
        val viewLifecycleOwner2 = this.viewLifecycleOwner
        val l = NewsListUpdater(this)
        newsData.observe(viewLifecycleOwner2, FunctionObserverAdapter(3) { l(it as app.news.model.NewsCategoryUpdate) })
        this.lifecycleScope.launch(block = WebViewLifecycleCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = WebViewStartCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = WebViewLifecycleCollector(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = WebViewLifecycleStarter(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = WebViewLifecycleWaitJob(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = WebViewLifecycleWaitJob2(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun initViews(
        view: View
    ) {
        // Force-dark runs before the header is built and only touches the shared WebView's
        // settings.
        updateForceDark()
        // The home header is inflated without a parent and then handed to the news adapter as its
        // header view below.
        val headerView = LayoutInflater.from(this.context).inflate(2131558755, null, false)
        val appCompatImageView: AppCompatImageView =
            ViewFinder.findChildViewById(2131363032, headerView) as AppCompatImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363032)
                )
        val homeMenuIcon: AppCompatImageView =
            ViewFinder.findChildViewById(2131363056, headerView) as AppCompatImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363056)
                )
        val appCompatImageView2: AppCompatImageView =
            ViewFinder.findChildViewById(2131363088, headerView) as AppCompatImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363088)
                )
        val tableLayout: LinearLayoutCompat =
            ViewFinder.findChildViewById(2131363147, headerView) as LinearLayoutCompat?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363147)
                )
        val linearLayout: LinearLayoutCompat = headerView as LinearLayoutCompat
        val progressBar: LinearLayoutCompat =
            ViewFinder.findChildViewById(2131363162, headerView) as LinearLayoutCompat?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363162)
                )
        val recyclerView: LinearLayoutCompat =
            ViewFinder.findChildViewById(2131363173, headerView) as LinearLayoutCompat?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363173)
                )
        val taskLayout: LinearLayoutCompat =
            ViewFinder.findChildViewById(2131363218, headerView) as LinearLayoutCompat?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363218)
                )
        val appCompatButton2: NavigationTableView =
            ViewFinder.findChildViewById(2131363532, headerView) as NavigationTableView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363532)
                )
        val editText: SearchBar =
            ViewFinder.findChildViewById(2131363683, headerView) as SearchBar?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363683)
                )
        val textView: TextView =
            ViewFinder.findChildViewById(2131363960, headerView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131363960)
                )
        val textView2: TextView =
            ViewFinder.findChildViewById(2131364098, headerView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131364098)
                )
        val textView3: TextView =
            ViewFinder.findChildViewById(2131364099, headerView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + headerView.resources.getResourceName(2131364099)
                )
        // Positional constructor: the header root is passed in two positions, and the order must
        // match MainBinding's parameters.
        val localActivity: MainBinding = MainBinding(
            linearLayout,
            appCompatImageView,
            homeMenuIcon,
            appCompatImageView2,
            tableLayout,
            linearLayout,
            progressBar,
            recyclerView,
            taskLayout,
            appCompatButton2,
            editText,
            textView,
            textView2,
            textView3
        )
        // Must be assigned before applyTheme, updateHeader or any header access, since
        // headerBinding is lateinit.
        this.headerBinding = localActivity
        val tvNewsMore: TextView = this.headerBinding.tvNewsMore
        ViewExtensions.setClickListener(tvNewsMore, WebViewTabLambda(this, 19))
        // Listens to every layout pass of the root; GlobalLayoutObserver is given this fragment
        // and case 6.
        binding!!.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutObserver(this, 6))
        // The status bar height is applied as top padding, height or margin to the header, the
        // status bar spacer, the web page container and the pinned top bar, so content starts
        // below the system status bar.
        val systemBarHeight: Int = CursorUtil.getStatusBarHeight()
        (this.headerBinding.llHeader as LinearLayoutCompat).setPadding(0, systemBarHeight, 0, 0)
        val statusBar: View = binding!!.statusBar
        val layoutParams = statusBar.layoutParams as ViewGroup.LayoutParams
        layoutParams.height = systemBarHeight
        statusBar.layoutParams = layoutParams
        binding!!.srlWebView.setPadding(0, systemBarHeight, 0, 0)
        val l2: View = binding!!.homeLayout.flTop as FrameLayout
        // Adds to the existing top padding rather than replacing it, so the layout's own padding
        // is kept.
        l2.setPadding(
            l2.paddingLeft, l2.paddingTop + systemBarHeight,
            l2.paddingRight, l2.paddingBottom
        )
        // Runs after headerBinding exists, because applyTheme themes the header too.
        applyTheme()
        val k2: View = binding!!.llDownload
        val kWebViewTabLambda = WebViewTabLambda(this, 20)
        // The download entry's click goes through DebouncedClickListener with a 1500 ms window and
        // its own LongRef, to case 20 of WebViewTabLambda.
        val kDebouncedClickListener: DebouncedClickListener = DebouncedClickListener(
            kotlin.jvm.internal.Ref.LongRef(),
            1500L,
            kWebViewTabLambda
        )
        k2.setOnClickListener(kDebouncedClickListener)
        val swipeRefreshLayout: SwipeRefreshLayout = binding!!.homeLayout.srlHome as SwipeRefreshLayout
        // The same TabScrollListener type watches the home refresh layout and the news list.
        swipeRefreshLayout.setOnScrollChangeListener(TabScrollListener(this))
        val webHost: BrowserView? = TabManager.webHost
        // The WebView host is process-wide; hooking it here makes this fragment the receiver of
        // its settings, history and page callbacks, replacing whatever was registered before.
        if (webHost != null) {
            webHost.settingsHolder = this
            webHost.chromeClient.recordHistory = this
            webHost.webViewClient.tabListener = this
        }

        val webHost2: BrowserView? = TabManager.webHost
        // The chrome client gets the web page container and the full-screen frame, the two views
        // it works with for custom (full-screen) content.
        if (webHost2 != null) {
            val homeContainer: SwipeRefreshLayout = binding!!.srlWebView
            val layoutWebRoot: FrameLayout = binding!!.flFullScreen
            webHost2.chromeClient.contentView = homeContainer
            webHost2.chromeClient.customViewContainer = layoutWebRoot
        }
        val imageView: AppCompatImageView = binding!!.homeLayout.fabUp as AppCompatImageView
        ViewExtensions.setClickListener(imageView, WebViewTabLambda(this, 21))

        val swipeRefreshLayout2: SwipeRefreshLayout = binding!!.homeLayout.srlHome as SwipeRefreshLayout
        // Pull-to-refresh on the home page uses refresh listener case 2; the web page's uses case
        // 1 further down.
        swipeRefreshLayout2.setOnRefreshListener(WebViewTabRefreshListener(this, 2))
        val swipeRefreshLayout3: SwipeRefreshLayout = binding!!.homeLayout.srlHome as SwipeRefreshLayout
        swipeRefreshLayout3.setColorSchemeResources(2131099776)
        val newsList: RecyclerView = binding!!.homeLayout.rvNews as RecyclerView
        // The news list gets a vertical LinearLayoutManager before its adapter is set.
        newsList.layoutManager = LinearLayoutManager(this.context)
        val recyclerView2: RecyclerView = binding!!.homeLayout.rvNews as RecyclerView
        val context: Context? = this.context
        // The adapter receives the context only when it is an AppCompatActivity, and starts with a
        // single KindValue(2) item.
        val newsKind: NewsAdapter = NewsAdapter(
            if (context is AppCompatActivity) context else null,
            arrayListOf<Countable>(KindValue(2)), true
        )
        newsKind.adView = this.headerBinding.llNewsHeader
        newsKind.onAdLoaded = PlaylistDownloader(this, 0)
        // Item clicks go through OnSearchItemClickListener with case 3, which also receives the
        // adapter.
        newsKind.setOnItemClickListener(OnSearchItemClickListener(3, this, newsKind))
        recyclerView2.adapter = newsKind
        val recyclerView3: RecyclerView = binding!!.homeLayout.rvNews as RecyclerView
        recyclerView3.setOnScrollChangeListener(TabScrollListener(this))
        // Reads the adapter back from the list, so the scroll chain is added only when it really
        // is a NewsAdapter.
        val holder2: RecyclerView.Adapter<*>? = (binding!!.homeLayout.rvNews as RecyclerView).adapter
        val adptr: NewsAdapter? = if (holder2 is NewsAdapter) holder2 else null
        if (adptr != null) {
            val customRecyclerView2: RecyclerView = binding!!.homeLayout.rvNews as RecyclerView
            val x6 = WebViewTabLambda(this, 22)
            // NewsScrollCallback with case 22 of WebViewTabLambda, wrapped in ScrollState and
            // NewsScrollListener, watches the list's scroll state.
            val scrollCallback: NewsScrollCallback = NewsScrollCallback(x6, adptr, customRecyclerView2, 1)
            val scrollStateHolder: ScrollState = ScrollState(scrollCallback)
            customRecyclerView2.addOnScrollListener(NewsScrollListener(scrollStateHolder))
        }

        val f: VectorImageView = binding!!.bottomBar.ivGoHome
        ViewExtensions.setClickListener(f, WebViewTabLambda(this, 24))
        val b2: FrameLayout = binding!!.bottomBar.flFunction
        ViewExtensions.setClickListener(b2, WebViewTabLambda(this, 25))
        val binding2: TabFragmentBinding = binding!!
        val swipeRefreshLayout4: SwipeRefreshLayout = binding2.srlWebView
        // Pull-to-refresh on the web page, refresh listener case 1.
        swipeRefreshLayout4.setOnRefreshListener(WebViewTabRefreshListener(this, 1))
        // The more button uses ThrottledClickListener with case 1 instead of a WebViewTabLambda
        // case.
        binding!!.bottomBar.llMore.setOnClickListener(ThrottledClickListener(1))
        val searchButton: LinearLayoutCompat = binding!!.bottomBar.flSearch
        // The search button opens the current URL through ActionSwitchFunction.OPEN_CURRENT_URL.
        ViewExtensions.setClickListener(searchButton, ActionSwitchFunction.OPEN_CURRENT_URL)
        val goBackButton: VectorImageView = binding!!.bottomBar.ivGoBack
        ViewExtensions.setClickListener(goBackButton, WebViewTabLambda(this, 26))
        // The forward view steps the page forward in its history, where there is a later page.
        ViewExtensions.setClickListener(binding!!.bottomBar.ivGoForward) { TabManager.webHost?.webView?.takeIf { it.canGoForward() }?.goForward() }
        val setDefaultButton: AppCompatImageView = this.headerBinding.ivSetDefault
        ViewExtensions.setClickListener(setDefaultButton, WebViewTabLambda(this, 27))
        val weatherLayout: LinearLayoutCompat = this.headerBinding.llWeather as LinearLayoutCompat
        ViewExtensions.setClickListener(weatherLayout, WebViewTabLambda(this, 28))
        val libriLayout: LinearLayoutCompat = this.headerBinding.llLibri as LinearLayoutCompat
        ViewExtensions.setClickListener(libriLayout, WebViewTabClickHandler(this, 1))
        val downloaderLayout: LinearLayoutCompat = this.headerBinding.llDownloader as LinearLayoutCompat
        ViewExtensions.setClickListener(downloaderLayout, WebViewTabLambda(this, 23))
        // Pushes the drag view below the status bar with a top margin; the cast requires its
        // parent to give it MarginLayoutParams.
        val layoutParams2: ViewGroup.LayoutParams? = binding!!.dragView.layoutParams
        (layoutParams2 as ViewGroup.MarginLayoutParams).setMargins(
            0, CursorUtil.getStatusBarHeight(), 0,
            0
        )
        binding!!.searchWebBar.action = FragmentHolder(this)
        // isReady is raised before restoreState, so code reached from it already sees the views as
        // ready.
        this.isReady = true
        // The field is cleared before restoring, so restoreState runs with the parked Bundle
        // exactly once; a null Bundle makes it open the home page on a blank page.
        val currentState: Bundle? = savedState
        savedState = null
        restoreState(currentState)
    }

    override fun interceptBackPressed(): Boolean {
        // Closes find-in-page first, then steps the WebView back when it has history and is not on
        // about:blank; otherwise it loads about:blank, which handleNavigation treats as the signal
        // for the home page. Returns true when the press was consumed and false to let the system
        // handle it.
        AnalyticsReporter.trackEvent("XB_Brow_btn_back")
        try {
            hideSearchBar()
            val webHost: BrowserView? = TabManager.webHost
            if (webHost != null) {
                val webView: WebView? = webHost.webView
                // Example: on a second page with history, back goes to the first; on the first
                // page with no history it loads about:blank instead.
                val loadmore: Boolean = webView != null && webView.canGoBack()
                if (loadmore && webView?.url != "about:blank") {
                    webView?.goBack()
                    return true
                }
                // Already on about:blank, nothing is done and false is returned, so the press
                // falls through to the activity.
                if (webView?.url != "about:blank") {
                    webView?.loadUrl("about:blank")
                    return true
                }
            }
        } catch (e: Exception) {
        }
        // Exceptions are swallowed and also end in false.
        return false
    }

    override fun updateHeader() {
        val ivSetDefault: View = headerBinding.ivSetDefault
        // The set-default icon is shown only while BrowserHelpers reports another browser as the
        // default.
        ivSetDefault.visibility = if (!BrowserHelpers.isDefaultBrowser()) View.VISIBLE else View.GONE
        (headerBinding.searchBar as SearchBar).applyTheme()
    }

    override fun getSnapshot(): Bitmap? {
        // Draws the WebView itself into an RGB_565 bitmap sized to srlWebView when the web page
        // shows, falls back to a capture of srlWebView when there is no WebView, captures the home
        // page when it shows, and returns null when neither is visible.
        if (binding!!.rlWebContent.visibility == View.VISIBLE) {
            val webView: View? = TabManager.webHost?.webView
            if (webView != null) {
                val width: Int = binding!!.srlWebView.width
                // RGB_565 takes 2 bytes per pixel, half of ARGB_8888, and drops transparency.
                val localBitmap: Bitmap =
                    Bitmap.createBitmap(width, binding!!.srlWebView.height, Bitmap.Config.RGB_565)
                val currentScreen = Canvas(localBitmap)
                currentScreen.save()
                // The WebView draws from its own scroll origin, so the canvas is moved up by
                // scrollY and down by the status bar inset that srlWebView has as top padding; for
                // scrollY 1200 and a status bar of 72 px the shift is -1128.
                val matrix = Matrix()
                // Shift by the scroll position and the status bar inset
                matrix.postTranslate(0f, -webView.scrollY.toFloat() + CursorUtil.getStatusBarHeight())
                currentScreen.setMatrix(matrix)
                webView.draw(currentScreen)
                currentScreen.restore()
                return localBitmap
            }
            // No WebView to draw directly, so the container view is captured instead.
            return BaseFragment.captureViewBitmap(binding!!.srlWebView)
        }
        // Checked only when the web content is not visible.
        if (binding!!.homeLayout.root.visibility == View.VISIBLE) {
            return BaseFragment.captureViewBitmap(binding!!.homeLayout.root)
        }
        return null
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1101 is handled; the data URI of an OK result goes to the waiting callback,
        // and a cancel or empty result sends null.
        if (requestCode == 1101) {
            var uris: Array<Uri?>? = null
            if (resultCode == Activity.RESULT_OK && data != null) {
                val dataString: String? = data.dataString
                if (dataString != null) {
                    uris = arrayOf<Uri?>(Uri.parse(dataString))
                }
            }

            val callback: ValueCallback<Array<Uri?>?>? = this.filePathCallback
            if (callback != null) {
                // WebView's file chooser expects onReceiveValue once per request, with null for a
                // cancel.
                callback.onReceiveValue(uris)
            }
            // Dropped after answering, so a later result for the same request code finds no
            // callback.
            this.filePathCallback = null
        }
    }

    override fun onConfigurationChanged(
        newConfig: Configuration
    ) {
        super.onConfigurationChanged(newConfig)
        // A configuration change may switch the night mode, so force-dark is worked out again.
        updateForceDark()
        return
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes a global layout listener stored as a tag on the activity's content view, so the
        // view tree does not keep calling it after this view is gone.
        val activity = getActivity()
        if (activity != null) {
            val window = activity.window
            val contentView = window.findViewById<FrameLayout>(android.R.id.content)
            val listener =
                contentView.getTag(-8) as? ViewTreeObserver.OnGlobalLayoutListener
            if (listener != null) {
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
    }

    override fun onHiddenChanged(
        hidden: Boolean
    ) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged can arrive after detachment; nothing is touched then.
        if (!this.isAdded) {
            return
        }
        // Becoming visible re-themes, updates the download badge and the tab count through
        // updateSearchState.
        if (!hidden) {
            updateSearchState()
        } else {
            // On hide, a full-screen window goes through the same AdUtils.setFullScreen call used
            // by hideSearchBar and showHomePage.
            val activity: Activity? = getActivity()
            if (activity != null) {
                val val_F: Boolean = AdUtils.isFullScreen(activity.window)
                if (val_F) {
                    AdUtils.setFullScreen(activity.window)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground always clears the home-visible flag; only showHomePage raises it
        // again.
        this.isHomeVisible = false
        return
    }

    override fun onResume() {
        super.onResume()
        // A detached fragment skips the resume work, including onPrepare.
        if (this.isDetached) return
        if (!this.isHidden) {
            this.lifecycleScope.launch(block = LogPageEnterCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        }

        // -1 (RecyclerView.NO_POSITION) means no row waits for a refresh.
        val position: Int? = pendingAdapterPosition.takeIf { it != -1 }
        if (position != null) {
            // runCatching keeps a missing binding or adapter from failing the resume; the pending
            // row is cleared either way.
            runCatching {
                val holder: RecyclerView.Adapter<*>? = (this.binding!!.homeLayout.rvNews as RecyclerView).adapter
                val adapter: NewsAdapter? = if (holder is NewsAdapter) holder else null
                if (adapter != null) {
                    adapter.notifyItemChanged(position)
                }
            }
            this.pendingAdapterPosition = -1
        }

        // Runs last, after the page-enter log and the row refresh.
        this.onPrepare()
    }

    fun hideSearchBar() {
        // Does nothing unless the find-in-page bar is showing; undoes what handleSearchAction
        // action 0 set up.
        if (binding!!.searchWebBar.visibility == View.VISIBLE) {
            val buttons: SearchWebBar = binding!!.searchWebBar
            val context: Context? = buttons.context
            val activity: Activity? = if (context is Activity) context else null
            if (activity != null) {
                val window: Window? = activity.window
                if (window != null && AdUtils.isFullScreen(window)) {
                    AdUtils.setFullScreen(window)
                }
            }

            // Clearing focus before emptying the text, and resetting the indicator to 0 of 0,
            // leaves the bar blank for its next opening.
            buttons.binding.edtContent.clearFocus()
            binding!!.searchWebBar.binding.edtContent.setText("")
            binding!!.searchWebBar.setPageIndicator(0, 0)
            val webHost: BrowserView? = TabManager.webHost
            if (webHost != null) {
                val webView: WebView? = webHost.webView
                if (webView != null) {
                    // WebView.clearMatches removes the find-in-page highlights from the page.
                    webView.clearMatches()
                }
            }
            // The bottom bar and the find bar share the same place; one is shown as the other is
            // hidden.
            binding!!.bottomBar.bottomRoot.visibility = View.VISIBLE
            binding!!.searchWebBar.visibility = View.GONE
        }
    }

    fun applyTheme() {
        // Without an activity nothing is themed, not even the navigation table.
        val activity = getActivity() ?: return
        // Secret mode and the normal theme set the same views with different resources; both
        // branches must be kept in step when a view is added.
        if (TabManager.secretMode) {
            CursorUtil.setLightStatusBar(activity.window, false)
            CursorUtil.setLightNavigationBar(activity.window, false)
            val window: Window = activity.window
            val color: Int = activity.getColor(2131099770)
            // Int.MIN_VALUE is the window flag for drawing the system bar backgrounds, which
            // navigationBarColor needs to take effect.
            window.addFlags(Int.MIN_VALUE)
            window.navigationBarColor = color
            binding!!.statusBar.setBackgroundResource(2131099770)
            (headerBinding.llHeader as LinearLayoutCompat).setBackgroundResource(2131099770)
            headerBinding.ivLogo.setImageResource(2131232527)
            (headerBinding.searchBar as SearchBar).setBackgroundResource(2131231358)
            (binding!!.homeLayout.flSearchBar as FrameLayout).setBackgroundResource(2131231358)
            headerBinding.ivSetDefault.setBackgroundResource(2131231413)
            (binding!!.homeLayout.searchBar as SearchBar).setBackgroundResource(2131100582)
            (headerBinding.llWeather as LinearLayoutCompat).setBackgroundResource(2131231358)
            headerBinding.tvHomeTitle.setTextColor(activity.getColor(2131100564))
            headerBinding.tvHomeSubtitle.setTextColor(activity.getColor(2131100564))
            (binding!!.homeLayout.flTop as FrameLayout).setBackgroundResource(2131099770)
            binding!!.bottomBar.llBottomBar.setBackgroundResource(2131099770)
            binding!!.bottomBar.ivGoBack.setColorFilter(
                activity.getColor(2131099951),
                PorterDuff.Mode.SRC_IN
            )
            binding!!.bottomBar.ivGoHome.setColorFilter(
                activity.getColor(2131099951),
                PorterDuff.Mode.SRC_IN
            )
            binding!!.bottomBar.ivTabMenu.setColorFilter(
                activity.getColor(2131099951),
                PorterDuff.Mode.SRC_IN
            )
            binding!!.bottomBar.flSearch.setBackgroundResource(2131231445)
            binding!!.bottomBar.tvTabCount.setBackgroundResource(2131231458)
            binding!!.bottomBar.tvUrl.setTextColor(activity.getColor(2131100564))
            binding!!.bottomBar.tvTabCount.setTextColor(activity.getColor(2131100564))
        } else {
            // Outside secret mode, light status and navigation bar icons follow PushNotifier2's
            // dark-mode setting.
            CursorUtil.setLightStatusBar(activity.window, !PushNotifier2.isDarkMode())
            CursorUtil.setLightNavigationBar(activity.window, !PushNotifier2.isDarkMode())
            val window1: Window = activity.window
            val color: Int = activity.getColor(2131099757)
            window1.addFlags(Int.MIN_VALUE)
            window1.navigationBarColor = color
            binding!!.statusBar.setBackgroundResource(2131099757)
            (headerBinding.llHeader as LinearLayoutCompat).setBackgroundResource(2131099757)
            headerBinding.ivLogo.setImageResource(2131232526)
            (headerBinding.searchBar as SearchBar).setBackgroundResource(2131231444)
            (binding!!.homeLayout.flSearchBar as FrameLayout).setBackgroundResource(2131231378)
            headerBinding.ivSetDefault.setBackgroundResource(2131231412)
            (binding!!.homeLayout.searchBar as SearchBar).setBackgroundResource(2131231352)
            (headerBinding.llWeather as LinearLayoutCompat).setBackgroundResource(2131231428)
            headerBinding.tvHomeTitle.setTextColor(activity.getColor(2131100563))
            headerBinding.tvHomeSubtitle.setTextColor(activity.getColor(2131100563))
            (binding!!.homeLayout.flTop as FrameLayout).setBackgroundResource(2131099757)
            binding!!.bottomBar.llBottomBar.setBackgroundResource(2131099757)
            binding!!.bottomBar.ivGoBack.setColorFilter(
                activity.getColor(2131099944),
                PorterDuff.Mode.SRC_IN
            )
            binding!!.bottomBar.ivGoHome.setColorFilter(
                activity.getColor(2131099944),
                PorterDuff.Mode.SRC_IN
            )
            binding!!.bottomBar.ivTabMenu.setColorFilter(
                activity.getColor(2131099944),
                PorterDuff.Mode.SRC_IN
            )
            binding!!.bottomBar.flSearch.setBackgroundResource(2131231444)
            binding!!.bottomBar.tvTabCount.setBackgroundResource(2131231457)
            binding!!.bottomBar.tvUrl.setTextColor(activity.getColor(2131100563))
            binding!!.bottomBar.tvTabCount.setTextColor(activity.getColor(2131100563))
        }
        (this.headerBinding.navigationTable as NavigationTableView).refresh()
    }

    fun updateForceDark() {
        try {
            // Night mode is read from the application context's configuration, not from this
            // fragment's resources.
            val isNight =
                (AppContext.get().resources.configuration.uiMode
                        and Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES
            if (isNight) {
                // From API 33 algorithmic darkening is used through CompatUtils; on API 29 to 32
                // the older force-dark setting is used, and only when CursorUtil reports the
                // FORCE_DARK feature.
                if (Build.VERSION.SDK_INT >= 33) {
                    val webView: WebView? = TabManager.webHost?.webView
                    val settings: WebSettings? = webView?.settings
                    if (settings != null) {
                        CompatUtils.enableAlgorithmicDarkening(settings)
                    }
                } else if (Build.VERSION.SDK_INT >= 29 && CursorUtil.hasFeature("FORCE_DARK")) {
                    val webView: WebView? = TabManager.webHost?.webView
                    if (webView != null) {
                        val wSettings: WebSettings? = webView.settings
                        if (wSettings != null) {
                            // 2 is WebSettingsCompat's force-dark on value; the light branch below
                            // sets 0, off.
                            ForceDarkCompat.setForceDark(wSettings, 2)
                            if (CursorUtil.hasFeature("FORCE_DARK_STRATEGY")) {
                                // Before the strategy is set, the WebView is asked whether it
                                // supports it; the resulting exception is caught by the catch at
                                // the end, which ends the method.
                                if (!WebViewFeatureInternal.FORCE_DARK_STRATEGY.isSupportedByWebView()) {
                                    throw WebViewFeatureInternal.getUnsupportedOperationException()
                                }
                                // Sets the force-dark strategy through the support library boundary interface
                                (BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                                    WebSettingsBoundaryInterface::class.java,
                                    (WebViewGlueCommunicator.getFactory().webkitToCompatConverter as WebkitToCompatConverterBoundaryInterface)
                                        .convertSettings(wSettings)
                                ) as WebSettingsBoundaryInterface).setForceDarkBehavior(1)
                            }
                        }
                    }
                }
            } else {
                // The light branch undoes only darkening or force-dark; the dark strategy set in
                // night mode is not reset.
                if (Build.VERSION.SDK_INT >= 33) {
                    val webView: WebView? = TabManager.webHost?.webView
                    val settings: WebSettings? = webView?.settings
                    if (settings != null) {
                        CompatUtils.disableAlgorithmicDarkening(settings)
                    }
                } else if (Build.VERSION.SDK_INT >= 29 && CursorUtil.hasFeature("FORCE_DARK")) {
                    val webView: WebView? = TabManager.webHost?.webView
                    if (webView != null) {
                        val wSettings: WebSettings? = webView.settings
                        if (wSettings != null) {
                            // Any failure in either branch is swallowed, leaving the WebView's
                            // settings as they were.
                            ForceDarkCompat.setForceDark(wSettings, 0)
                        }
                    }
                }
            }
        } catch (_: Throwable) {
        }
    }


    /**
     * Clears MainActivity's page-loading flag and re-themes, clears a pending navigation, switches
     * to the home page if it is hidden, scrolls it to the top and locks the activity to portrait.
     */
    fun showHomePage() {
        val activity1 = getActivity()
        if (activity1 != null && activity1 is MainActivity) {
            activity1.pageLoading = false
            applyTheme()
        }
        // Only a pending navigation also forces the download badge update here, before the later
        // one at the end.
        if (isPendingNavigation) {
            isPendingNavigation = false
            val activity2 = getActivity()
            if (activity2 != null && activity2 is MainActivity) {
                activity2.pageLoading = false
                activity2.updateDownloadBadge(true)
            }
        }
        // The switch runs only from the web page; calling this on the home page only scrolls it to
        // the top and updates the activity.
        if (binding!!.homeLayout.root.visibility == View.GONE) {
            VideoDetector.clearVideoInfos()
            // Video infos are cleared first, so resetHistoryState always finds none and resets the
            // download entry.
            resetHistoryState()
            isHomeVisible = true
            AnalyticsReporter.trackEvent("XB_Home_pg_enter")
            binding!!.homeLayout.root.visibility = View.VISIBLE
            binding!!.rlWebContent.visibility = View.GONE
            binding!!.bottomBar.tvTabCount.text = TabManager.getTabCount().toString()
            (headerBinding.navigationTable as NavigationTableView).refresh()
            hideSearchBar()
        }
        (binding!!.homeLayout.srlHome as SwipeRefreshLayout).scrollTo(0, 0)
        val activity22: Activity? = getActivity()
        if (activity22 != null) {
            val mainActivity: MainActivity = activity22 as MainActivity
            mainActivity.updateDownloadBadge(true)
            // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            mainActivity.requestedOrientation = 1
            val window: Window = mainActivity.window
            if (AdUtils.isFullScreen(window)) {
                AdUtils.setFullScreen(activity22.window)
            }
        }
    }

    /**
     * Picks the dialog by mediaType: 1 an ImageActionSheet for path, 2 a ShareDialogFragment from
     * path and title, 3 an ImageSheetFragment with path, page url and title; any other value shows
     * nothing, as does a finishing or destroyed activity.
     */
    fun showDownloadDialog(
        mediaType: Int,
        path: String,
        title: String,
        url: String
    ) {
        val activity = getActivity()
        if (activity != null) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                // Cases 1 and 3 share WebViewSniffAction with a different case number (1 and 0)
                // and differ in their PlaylistDownloader case.
                when (mediaType) {
                    1 -> {
                        val dialog: ImageActionSheet = ImageActionSheet()
                        val onConfirm = WebViewSniffAction(1, this, path)
                        val onCancel = PlaylistDownloader(this, 5)
                        dialog.imageUrl = path
                        dialog.onConfirm = onConfirm
                        dialog.onCancel = onCancel
                        dialog.show(activity.supportFragmentManager)
                    }

                    2 -> {
                        val dialog2: ShareDialogFragment = ShareDialogFragment()
                        val onDismiss = PlaylistDownloader(this, 3)
                        dialog2.title = path
                        dialog2.shareUrl = title
                        dialog2.onClose = onDismiss
                        dialog2.show(activity.supportFragmentManager)
                    }

                    3 -> {
                        val dialog3: ImageSheetFragment = ImageSheetFragment()
                        val onConfirm3 = WebViewSniffAction(0, this, path)
                        val onCancel3 = PlaylistDownloader(this, 4)
                        dialog3.imageUrl = path
                        dialog3.pageUrl = url
                        dialog3.title = title
                        dialog3.downloadAction = onConfirm3
                        dialog3.searchAction = onCancel3
                        dialog3.show(activity.supportFragmentManager)
                    }

                }
            }
        }
    }


    /**
     * Marks MainActivity as loading and sets the status bar icons, clears VideoDetector's per-page
     * name lists, attaches the shared WebView if needed, and when a URL is given shows it and
     * looks up its site name for the download badge.
     */
    fun showBrowserPage(url: String?) {
        val activity: Activity? = getActivity()
        if (activity != null) {
            if (activity is MainActivity) {
                activity.pageLoading = true
            }
            if (TabManager.secretMode) {
                CursorUtil.setLightStatusBar(activity.window, false)
            } else {
                CursorUtil.setLightStatusBar(activity.window, !PushNotifier2.isDarkMode())
            }
        }
        // Clearing these before resetHistoryState starts each page without names left over from
        // the last one.
        VideoDetector.nameRules.clear()
        VideoDetector.extraNames.clear()
        resetHistoryState()

        // From the home page the switch also logs page entry and raises isBrowsing; otherwise the
        // WebView is attached only if it never was.
        if (binding!!.homeLayout.root.visibility == View.VISIBLE) {
            AnalyticsReporter.trackEvent("XB_Brow_pg_enter")
            this.isBrowsing = true
            binding!!.homeLayout.root.visibility = View.GONE
            binding!!.rlWebContent.visibility = View.VISIBLE
            val bfrv: BrowserView? = TabManager.webHost
            if (bfrv != null) {
                bfrv.attachTo(binding!!.srlWebView)
            }
            isWebViewAttached = true
            binding!!.bottomBar.tvTabCount.text = TabManager.getTabCount().toString()
        } else if (!this.isWebViewAttached) {
            // Reached when the home page is already hidden; isWebViewAttached keeps this from
            // attaching twice.
            val bfrv: BrowserView? = TabManager.webHost
            if (bfrv != null) {
                bfrv.attachTo(binding!!.srlWebView)
            }
            this.isWebViewAttached = true
            binding!!.bottomBar.tvTabCount.text = TabManager.getTabCount().toString()
        }

        // A null URL (restored tabs) leaves the address text and badge as they were.
        if (url != null) {
            binding!!.bottomBar.tvUrl.text = url

            // Look up a known site name for the URL
            var siteName = ""
            // VideoDetector.lock is held while reading blockedRules.
            synchronized(VideoDetector.lock) {
                for (entry in VideoDetector.blockedRules) {
                    if (!url.contains(entry.getDomain().toString(), true)
                        && !entry.getDomain().toString().contains(url, true)
                    ) {
                        continue
                    }
                    // The rule's name is preferred, then its domain, then an empty string.
                    siteName = entry.getName() ?: entry.getDomain() ?: ""
                    break
                }
            }

            // A found name shows the badge and the plain download icon and stores the name in
            // searchTitle; no match hides the badge and empties it.
            if (siteName.length > 0) {
                binding!!.tvBadge.text = ""
                binding!!.tvBadge.setBackgroundResource(2131232321)
                binding!!.tvBadge.visibility = View.VISIBLE
                binding!!.ivDownload.visibility = View.VISIBLE
                binding!!.ivDownload.clearColorFilter()
                binding!!.lottieDownload.visibility = View.GONE
                binding!!.llDownload.setBackgroundResource(2131231366)
                searchTitle = siteName
            } else {
                binding!!.tvBadge.setBackgroundResource(2131232328)
                binding!!.tvBadge.visibility = View.GONE
                searchTitle = ""
            }
        }

        val activity2 = getActivity()
        if (activity2 != null) {
            (activity2 as MainActivity).updateDownloadBadge(false)
        }
    }

    /**
     * Only when no videos are known is the download entry reset to its idle look: animation and
     * spread view hidden, icon tinted and shown, history index back to 0.
     */
    fun resetHistoryState() {
        if (VideoDetector.videoInfos.size == 0) {
            this.historyIndex = 0
            binding!!.spreadView.visibility = View.GONE
            binding!!.lottieDownload.visibility = View.GONE
            binding!!.ivDownload.visibility = View.VISIBLE
            binding!!.ivDownload.setColorFilter(
                AppContext.get().getColor(2131100607),
                PorterDuff.Mode.SRC_IN
            )
            binding!!.llDownload.setBackgroundResource(2131231367)
        }
    }

    /**
     * Blank input is ignored; a web address without a scheme gets one, the current load is
     * stopped, the browser page is shown, then the URL is loaded. Without a WebView nothing
     * happens, and every error is swallowed.
     */
    fun loadUrl(url: String) {
        if (!url.isBlank()) {
            try {
                var normalizedUrl: String = url
                // Only addresses UrlUtils accepts as web URLs are changed; anything already
                // starting with "http" (case-sensitive) keeps its scheme.
                if (UrlUtils.isWebUrl(normalizedUrl) && !normalizedUrl.startsWith("http", false)) {
                    val hostPort: String = normalizedUrl
                    val matcher: Boolean = com.blankj.utilcode.util.RegexUtils.isMatch(
                        "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)",
                        hostPort
                    )
                    if (matcher) {
                        normalizedUrl = "http://".plus(hostPort)
                    } else {
                        normalizedUrl = "https://".plus(hostPort)
                    }
                }
                val webHost: BrowserView? = TabManager.webHost
                if (webHost != null) {
                    val webView: WebView? = webHost.webView
                    if (webView != null) {
                        // showBrowserPage runs before loadUrl so the WebView is attached and the
                        // home page hidden when loading starts.
                        webView.stopLoading()
                        showBrowserPage(normalizedUrl)
                        webView.loadUrl(normalizedUrl)
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Drives the find-in-page bar, only while the fragment is visible and the web page shows:
     * action 1 closes it, 2 updates its match counter, 0 opens it empty and focused; any other
     * action is ignored.
     */
    fun handleSearchAction(
        action: Int,
        current: Int,
        total: Int
    ) {
        if (!isHidden) {
            if (binding!!.homeLayout.root.visibility == View.GONE) {
                if (action == 1) {
                    hideSearchBar()
                    return
                }
                if (action == 2) {
                    // Negative counts are clamped: current -1 and total 0 show as 0 of 0.
                    val safeCurrent: Int = maxOf(current, 0)
                    val safeTotal: Int = maxOf(total, 0)
                    binding!!.searchWebBar.setPageIndicator(safeCurrent, safeTotal)
                    return
                }
                if (action == 0) {
                    binding!!.searchWebBar.binding.edtContent.setText("")
                    binding!!.searchWebBar.setPageIndicator(0, 0)
                    binding!!.bottomBar.bottomRoot.visibility = View.GONE
                    binding!!.searchWebBar.visibility = View.VISIBLE
                    val searchBar: SearchWebBar = binding!!.searchWebBar
                    searchBar.binding.edtContent.requestFocus()
                    val ctx: Context = searchBar.context
                    val editor: View = searchBar.binding.edtContent
                    editor.requestFocus()
                    // The keyboard is opened by ShowKeyboardJob on CoroutineScopes.uiScope, which
                    // is not tied to this fragment's lifecycle.
                    CoroutineScopes.uiScope().launch(block = ShowKeyboardJob(ctx, editor, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }

    /**
     * Any URL other than about:blank marks a pending navigation and shows the browser page with
     * it; about:blank means the home page, unless a restored tab still has its saved URL to load.
     */
    fun handleNavigation(targetUrl: String) {
        if (targetUrl != "about:blank") {
            this.isPendingNavigation = true
            showBrowserPage(targetUrl)
        } else {
            if (isPendingLoad) {
                val pending: String? = pendingUrl
                // Cleared before loading, so the saved URL is loaded at most once; isPendingLoad
                // stays as it is.
                pendingUrl = null
                if (pending == null) {
                    showHomePage()
                } else {
                    loadUrl(pending)
                }
            } else {
                showHomePage()
            }
        }
    }

    fun startDownload(url: String, contentLength: Long, contentDisposition: String? = null, mimeType: String? = null) {
        val activity = getActivity()
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            if (!url.startsWith("http:", false) && !url.startsWith("https:", false)) {
                if (!url.startsWith("data:", false) && !url.startsWith("file:", false)) {
                    return
                }
            } else if (!UrlUtils.isValidUrl(url)) {
                return
            }
            // The download starts through OpenWebPageAction once storage permission is granted; a
            // denial runs an empty callback, so nothing follows.
            PermissionHelper.requestStoragePermission(
                activity as MainActivity,
                OpenWebPageAction(activity, url, contentLength, contentDisposition, mimeType),
                { }
            )
        }
    }

    /**
     * Restores a tab from a Bundle in one of three ways: the WebView's saved state under
     * "STATE.parcel", only a URL under "BUNDLE_URL", or, when there is neither or no Bundle, a
     * blank page with the home page shown.
     */
    fun restoreState(bundle: Bundle?) {
        val restoredState: Bundle? = bundle?.getBundle("STATE.parcel")
        if (restoredState != null) {
            val webHost: BrowserView? = TabManager.webHost
            val webView: WebView? = webHost?.webView
            if (webView != null) {
                // clearCache(false) clears only the in-memory cache, keeping disk files, before
                // the saved history is put back.
                webView.clearCache(false)
                webView.restoreState(restoredState)
                isPendingLoad = true
                // The saved URL is kept for handleNavigation rather than loaded now; the restored
                // history supplies the page.
                pendingUrl = bundle?.getString("BUNDLE_URL")
                showBrowserPage(null)
            } else {
                // With saved state but no WebView the tab falls back to the blank home page like
                // an empty Bundle.
                if (webHost != null) {
                    webHost.webView?.clearCache(false)
                }
                // showHomePage must follow loadUrl, because loadUrl itself switches to the browser
                // page when a WebView exists.
                loadUrl("about:blank")
                showHomePage()
                val activity: Activity? = this.getActivity()
                if ((activity != null) && !activity.isFinishing && !activity.isDestroyed) {
                    (activity as MainActivity).clearBackgroundImage()
                }
            }
            return
        }

        // A tab with only a URL loads it now and also keeps it as pending for handleNavigation.
        val fallbackUrl: String? = bundle?.getString("BUNDLE_URL")
        if (fallbackUrl != null) {
            isPendingLoad = true
            pendingUrl = fallbackUrl
            // loadUrl already shows the browser page with the URL; the following call without a
            // URL changes no address text.
            loadUrl(fallbackUrl)
            showBrowserPage(null)
            return
        }

        // No Bundle, or a Bundle with neither key, ends here; the order of loadUrl then
        // showHomePage matters as above.
        val finalWebHost: BrowserView? = TabManager.webHost
        finalWebHost?.webView?.clearCache(false)
        loadUrl("about:blank")
        showHomePage()
        val activity: Activity? = this.getActivity()
        if ((activity != null) && !activity.isFinishing && !activity.isDestroyed) {
            (activity as MainActivity).clearBackgroundImage()
        }
    }

    /** The home news page counter under the name the tab callbacks use. */
    var infoCount: Int
        get() = viewMode
        set(value) {
            viewMode = value
        }

    /** A restored tab still loading its saved page (restoreState), under the chrome client's name. */
    var hasPendingState: Boolean
        get() = isPendingLoad
        set(value) {
            isPendingLoad = value
        }

    /** Videos found on the current page; 0 leaves the download entry greyed. */
    var videoCount = 0

    /** The page URL sniffing last started for, so repeated progress events do not restart it. */
    var lastCheckedUrl: String? = null
    /**
     * Read through detectedVideoUrl, which gives an empty string while this is null.
     */
    var snifferResult: String? = null

    /** Name of the download in progress; while set, the download entry asks before another. */
    var downloadingName: String = ""

    /** Set while a download waits for its interstitial ad to close. */
    var waitingForAd = false
    /**
     * The download waiting for its interstitial to close, -1 for none; startPendingDownload
     * compares it with the id of the closed ad and resets it to -1.
     */
    var pendingDownloadId: Long = -1L
    /** The file name the pending download is saved under, shown in its "download started" dialog. */
    var pendingDownloadName: String = ""

    /** The "download started" dialog under the name the ad callbacks use. */
    val adLoadingDialog: AdDialogFragment?
        get() = dialog

    /** When the back-to-home interstitial was last offered (VideoWebClient), 0 for never. */
    var lastBackAdTime: Long = 0

    /** The videos found on the page, as the page client checks them when a page finishes. */
    val detectedVideoUrl: String
        get() = snifferResult ?: ""
    /**
     * Same value as videoCount, under the page client's name.
     */
    val detectedVideoCount: Int
        get() = videoCount

    /** The home page under the name the page client uses. */
    fun showHomeView() = showHomePage()

    /** Last visible row of the news list, and the row of the last news ad put in. */
    var lastVisiblePosition = 0
    var lastAdPosition = 0

    /** The home header (search bar, weather, speed dial) under the names the tab callbacks use. */
    fun getHomeBinding(): MainBinding = headerBinding

    /**
     * The lateinit headerBinding property already has a JVM getter named getHeaderBinding, so this
     * function needs another JVM name to avoid a clashing signature.
     */
    @JvmName("headerBindingOf")
    fun getHeaderBinding(): MainBinding = headerBinding

    /** The bottom bar's back button: the same step back as the system back key. */
    fun onToolbarAction() {
        // The result of interceptBackPressed is dropped, so when there is nothing to go back to
        // nothing more happens.
        interceptBackPressed()
    }

    /*
     * The tab's FlowBus collectors (app/tabs) hand their events here; each goes to the matching
     * branch of the tab's event handler (WebViewTabLambda).
     */
    fun onTabClosed(event: Any?) = WebViewTabLambda(this, 2).invoke(event)

    fun handleWebTabEvent(event: Any?) = WebViewTabLambda(this, 10).invoke(event)

    fun handleWebTabUpdate(event: Any?) = WebViewTabLambda(this, 11).invoke(event)

    fun handleWebTabState(event: Any?) = WebViewTabLambda(this, 13).invoke(event)

    fun onLoadFlowEvent(event: Any?) = WebViewTabLambda(this, 14).invoke(event)

    fun onAdFlowEvent(event: Any?) = WebViewTabLambda(this, 15).invoke(event)

    fun onStateFlowEvent(event: Any?) = WebViewTabLambda(this, 16).invoke(event)

    fun onRestoreFlowEvent(event: Any?) = WebViewTabLambda(this, 17).invoke(event)

    /** Closes the no-video dialog after its report action ran. */
    fun closePopup() {
        // parentFragmentManager throws for a detached fragment, hence the early return;
        // dismissAllowingStateLoss also works after the state is saved.
        if (!isAdded) return
        (parentFragmentManager.findFragmentByTag(dialogs.NoVideoDialog.TAG) as? androidx.fragment.app.DialogFragment)
            ?.dismissAllowingStateLoss()
    }

    fun setCurrentQuery(query: String?) {
        // Stores the query in lastUrl.
        lastUrl = query
    }

    /**
     * The only video found on the page is downloaded at once, under the name the detector gives
     * it; without a network or a live activity nothing starts.
     */
    suspend fun downloadSingleVideo(videos: List<MediaInfo>, activity: AppCompatActivity) {
        // Only the first entry is used; an empty list or an entry without a URL starts nothing.
        val info = videos.firstOrNull() ?: return
        val url = info.url ?: return
        // The network and activity checks and the download run on the main dispatcher.
        withContext(Dispatchers.Main) {
            if (com.blankj.utilcode.util.NetworkUtils.isConnected() && !activity.isFinishing && !activity.isDestroyed) {
                // DownloadHelper.resolveName picks the name from the URL, falling back to the
                // current time in milliseconds with ".mp4".
                DownloadHelper.downloadVideo(activity, DownloadHelper.resolveName(url, "${System.currentTimeMillis()}.mp4"), url, info)
            }
        }
    }
    /**
     * A parsed HLS playlist (DownloadTask) reaches the tab once: its streams are offered like the
     * page's found videos (one downloads at once, several open the picker); none is told as failed.
     */
    suspend fun handleDownloadTask(task: app.core3.DownloadTask) {
        // Marked handled first, so the task counts as handled even when the activity is gone and
        // nothing is shown.
        task.handled = true
        // Non-MediaInfo items are dropped and null items give an empty list; example: three items,
        // one of them not MediaInfo, leave two, which open the picker.
        val list = ArrayList(task.items.orEmpty().filterIsInstance<MediaInfo>())
        // Without an AppCompatActivity host the method returns right after marking the task.
        val host = activity as? AppCompatActivity ?: return
        // A single stream skips the picker and goes to downloadSingleVideo, which checks the
        // network and activity itself.
        if (list.size == 1) {
            downloadSingleVideo(list, host)
            return
        }
        withContext(Dispatchers.Main) {
            // An empty list shows the download-failed toast; two or more streams open
            // DetectVideoDialog, unless the activity is finishing or destroyed.
            if (list.isEmpty()) {
                app.core.showToastResId(com.x.secret.browser.R.string.download_failed)
            } else if (!host.isFinishing && !host.isDestroyed) {
                val dialog = app.browser.ui.DetectVideoDialog()
                dialog.displayList.addAll(list)
                dialog.show(host.supportFragmentManager)
            }
        }
    }
}
