/*
 * Shows one news article in a WebView, with a loading animation, a no-network view inflated on
 * first use, and interstitial ads when the article opens and when the user leaves. initData reads
 * the article id and address from the saved state or the launch intent and configures the WebView.
 * initViews then wires the title buttons, observes the view model's refresh signal and calls
 * loadContent, which fetches when online and otherwise starts a network-check coroutine. A fetched
 * article goes through showNewsDetail into the WebView, while the back and title-button exits go
 * through showAdAndExit.
 */
package app.browser.news

import app.core4.NewsEntity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ads.AdDialogGate
import app.ads2.AdManager
import app.analytics.AnalyticsReporter
import app.bridge.setOnClick
import app.browser.init.BrowserChromeClient
import app.context.AppContext
import app.core.DismissDialogDelayed
import app.core.scope
import app.core4.FunctionConstraintLayout3
import androidx.lifecycle.ViewModelProvider
import app.coroutines.CoroutineScopes
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog
import app.news.NewsViewModel
import app.news.state.NewsPage
import app.push.WifiStateChecker
import app.push2.PushNotifier2
import app.tabs.CompatUtils
import app.tabs.DefaultLambdaFactory
import app.ui.anim.LottieUtils
import app.ui.binding.ActivityNewsDetailBinding
import app.ui.binding.ConstraintPairBinding
import app.ui.binding.ContentBinding
import androidx.core.content.ContextCompat
import app.ui.scale.TextScale
import app.download.ViewFinder
import app.util.CursorUtil
import androidx.webkit.WebSettingsCompat as ForceDarkHelper
import androidx.webkit.internal.WebViewFeatureInternal as WebFeatureCheck
import androidx.webkit.internal.WebViewGlueCommunicator as WebViewGlue
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R
import com.x.secret.browser.ui.news.NewsListActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import support.AppUtils
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * Every cast of binding to ActivityNewsDetailBinding in this class relies on createBinding
 * returning that type; if the layout or binding class changes, all of those casts change with it.
 */
abstract class NewsDetailActivity : BaseActivity<ViewBinding, NewsViewModel>() {
    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * Recomputed on every loadContent call, so the reload button sees the current network state
     * rather than the one at start-up.
     */
    var isOnline: Boolean = false
    /**
     * Created only the first time updateState receives NO_NETWORK, because the stub can be
     * inflated once; every other branch checks isInitialized before touching it.
     */
    lateinit var newsNoNetworkBinding: ConstraintPairBinding
    var funcConstraintLayout: FunctionConstraintLayout3? = null
    /**
     * Becomes true in showAdExitPlaceholder once there is an address to show. onBackPressed needs
     * it before consulting WebView history, and onDestroy needs it before tearing the WebView
     * down.
     */
    var isWebLoaded: Boolean = false
    /**
     * Comes from the saved "news_url", else the intent's "news_url". A fetched article's
     * linkAddress replaces it when non-null, and onBackPressed overwrites it before going back;
     * onSaveInstanceState writes it out.
     */
    var currentUrl: String? = null
    val lazyDefault = lazy(DefaultLambdaFactory.DEFP_7)
    var popupWindow: NewsMorePopup? = null
    var startTime: Long = 0L
    /**
     * initData resets it to false. While it is true, showAdAndExit skips the back-ad check and
     * leaves at once.
     */
    @JvmField
    var adShown: Boolean = false
    /**
     * Both jobs are cancelled in showAdAndExit and in onDestroy; loadJob holds the IO coroutine
     * started by fetchNews.
     */
    var pendingJob: Job? = null
    var loadJob: Job? = null
    /**
     * Read from the intent's "PUSH_TO" extra in initData and passed to the open-article insert
     * request.
     */
    var fromPush = false
    /** The article as stored or fetched (its address becomes currentUrl). */
    var newsDetail: NewsEntity? = null
    /** Set while the article-open interstitial is loading; a placement event clears it. */
    var isAdLoading: Boolean = false

    /** The article under the name the click handlers use (newsDetail). */
    var newsItem: NewsEntity?
        get() = newsDetail
        set(value) {
            newsDetail = value
        }

    /** The article's address under the name the click handlers use (currentUrl). */
    var url: String?
        get() = currentUrl
        set(value) {
            currentUrl = value
        }

    /** The delayed article-open ad job under the name the click handlers use (pendingJob). */
    var adJob: Job?
        get() = pendingJob
        set(value) {
            pendingJob = value
        }

    /** The reload button: checks the network again and loads the article (loadContent). */
    fun reload(fromUser: Boolean) {
        loadContent()
    }

    /** Shares the article's address as plain text through the system chooser. */
    fun share() {
        val link = currentUrl
        // Nothing is shared while neither the intent, the saved state nor a fetch has supplied an
        // address.
        if (link.isNullOrEmpty()) return
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(android.content.Intent.EXTRA_TEXT, link)
        startActivity(android.content.Intent.createChooser(intent, null))
    }

    /** Shows a page state (the same as updateState). */
    fun showPage(state: NewsPage) {
        updateState(state)
    }

    /** Loads the article's address into the WebView (showAdExitPlaceholder). */
    fun loadPageUrl() {
        showAdExitPlaceholder()
    }

    /**
     * Shows the news-open interstitial (AdCallback kind 1 sets and clears adShown), then the
     * article page.
     */
    fun showNewsDetail() {
        // loadPageUrl and the state change run as soon as showInsert returns; the page load does
        // not wait for the ad to be dismissed.
        AdManager.showInsert(this, "Ad_News_Open_Insert", false, fromPush, AdCallback(this, 1))
        loadPageUrl()
        updateState(NewsPage.DETAIL)
    }

    /**
     * Because the provider is scoped to this activity, the same NewsViewModel, including its
     * newsId, outlives configuration changes.
     */
    final override fun createViewModel(): NewsViewModel {
        return ViewModelProvider(this).get(NewsViewModel::class.java)
    }

    final override fun createBinding(): ViewBinding {
        // Bind the views by id; a missing one fails with its resource name.
        val view = layoutInflater.inflate(2131558452, null, false)
        // id always holds the view about to be looked up, so whichever lookup returns null leaves
        // its own id for the error at the end. For example, if the progress bar is missing, id
        // already holds the progress bar's id when the loop of checks falls through.
        var id = 2131362459
        val clLoading = ViewFinder.findChildViewById(2131362459, view) as ConstraintLayout?
        if (clLoading != null) {
            id = 2131363076
            val ivTitleBack = ViewFinder.findChildViewById(2131363076, view) as AppCompatImageView?
            if (ivTitleBack != null) {
                id = 2131363077
                val ivTitleHome = ViewFinder.findChildViewById(2131363077, view) as AppCompatImageView?
                if (ivTitleHome != null) {
                    id = 2131363078
                    val ivTitleMore = ViewFinder.findChildViewById(2131363078, view) as AppCompatImageView?
                    if (ivTitleMore != null) {
                        id = 2131363245
                        val lottieLoading = ViewFinder.findChildViewById(2131363245, view) as LottieAnimationView?
                        if (lottieLoading != null) {
                            id = 2131363558
                            val progressBar = ViewFinder.findChildViewById(2131363558, view) as ProgressBar?
                            if (progressBar != null) {
                                id = 2131363948
                                // This view is only required to exist; it is not passed into the
                                // binding.
                                if (ViewFinder.findChildViewById(2131363948, view) as TextView? != null) {
                                    id = 2131364177
                                    val newsNoNetworkStub = ViewFinder.findChildViewById(2131364177, view) as ViewStub?
                                    if (newsNoNetworkStub != null) {
                                        id = 2131364196
                                        val webView = ViewFinder.findChildViewById(2131364196, view) as WebView?
                                        if (webView != null) {
                                            // The inflated root itself must be a ConstraintLayout,
                                            // or this cast throws.
                                            val vb = ActivityNewsDetailBinding(
                                                view as ConstraintLayout,
                                                clLoading,
                                                ivTitleBack,
                                                ivTitleHome,
                                                ivTitleMore,
                                                lottieLoading,
                                                progressBar,
                                                newsNoNetworkStub,
                                                webView
                                            )
                                            return vb
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun initViews() {
        // -1 is the fallback initData uses when the intent carries no "news_id", so an activity
        // started without an id closes before wiring anything.
        if (viewModel.newsId == -1L) {
            finish()
            return
        }
        val b = binding as ActivityNewsDetailBinding
        // Both title buttons pass a flag to showAdAndExit. When adShown is set, true opens
        // NewsListActivity and false just finishes.
        b.ivTitleBack.setOnClick { v -> showAdAndExit(false) }
        // Either extra hides the home button, which then never gets a click handler.
        if (intent.getBooleanExtra("NEWS_END", false) || intent.getBooleanExtra("NEWS_DO_NOT_SHOW_HOME", false)) {
            b.ivTitleHome.visibility = View.GONE
        } else {
            b.ivTitleHome.setOnClick { v -> showAdAndExit(true) }
        }
        b.ivTitleMore.setOnClick { v ->
            val popup = popupWindow ?: NewsMorePopup(this).also { popupWindow = it }
            if (popup.isShowing) {
                popup.dismiss()
            } else {
                popup.showAsDropDown(v)
            }
        }
        // The fetched article (no stored copy was shown) is shown; a failed fetch (null) shows the
        // reload view.
        viewModel.refreshSignal.observe(this) {
            val fetched = it as NewsEntity? ?: return@observe updateState(NewsPage.NO_NETWORK)
            newsDetail = fetched
            // An article without linkAddress keeps the address taken from the intent or saved
            // state.
            currentUrl = fetched.linkAddress ?: currentUrl
            showNewsDetail()
        }
        loadContent()
    }

    final override fun onBackPressed() {
        // Trace with history A to B to C and currentUrl A. At C, C differs from A, so currentUrl
        // becomes C and the view goes back to B. At B, currentUrl becomes B and the view goes back
        // to A. At A there is no history left, so the user exits. Whenever the shown page equals
        // currentUrl, the user exits even if history remains.
        if (isWebLoaded) {
            val swan = (binding as ActivityNewsDetailBinding).webView
            val url = swan.url
            if (url.isNullOrEmpty()) {
                showAdAndExit(false)
            } else if (swan.canGoBack()) {
                if (swan.url == currentUrl) {
                    showAdAndExit(false)
                } else {
                    currentUrl = swan.url
                    swan.goBack()
                }
            } else {
                showAdAndExit(false)
            }
        } else {
            showAdAndExit(false)
        }
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // applyForceDark reads the live uiMode, so a night-mode switch while the article is open
        // updates the page's darkening.
        applyForceDark()
    }

    final override fun onDestroy() {
        // The coroutines are stopped before the WebView they may lead to is destroyed.
        pendingJob?.cancel()
        loadJob?.cancel()
        // Only a WebView that was given an address is torn down. clearCache(true) also drops disk
        // files, and any failure during teardown is printed and does not stop super.onDestroy.
        if (isWebLoaded) {
            try {
                val b = binding as ActivityNewsDetailBinding
                val webView = b.webView
                webView.stopLoading()
                webView.clearHistory()
                webView.clearCache(true)
                webView.removeAllViews()
                webView.destroy()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        super.onDestroy()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The id is always written; the address only when known, so a restore without it falls
        // back to the intent's "news_url" in initData.
        outState.putLong("news_id", viewModel.newsId)
        if (currentUrl != null) {
            outState.putString("news_url", currentUrl)
        }
    }

    final override fun initData(savedInstanceState: Bundle?) {
        val b = binding as ActivityNewsDetailBinding
        CursorUtil.setStatusBarColor(window, ContextCompat.getColor(applicationContext, R.color.m2_color_activity_enter_root_background))
        // The status bar gets light (dark-icon) styling unless the app is in dark mode, and the
        // root is padded by the bar's height.
        CursorUtil.setLightStatusBar(window, !PushNotifier2.isDarkMode())
        val top = CursorUtil.statusBarHeight()
        b.root.setPadding(0, top, 0, 0)
        app.util.BrowserHelpers.resumedScreens++
        adShown = false
        startTime = SystemClock.elapsedRealtime()
        fromPush = intent.getBooleanExtra("PUSH_TO", false)
        var id: Long
        // Saved state takes priority over the intent. A saved bundle lacking the key yields 0 from
        // getLong, whereas a missing intent extra yields -1.
        if (savedInstanceState != null) {
            id = savedInstanceState.getLong("news_id")
        } else {
            id = intent.getLongExtra("news_id", -1)
        }
        viewModel.newsId = id
        currentUrl = savedInstanceState?.getString("news_url") ?: intent.getStringExtra("news_url")
        applyForceDark()
        val webView = b.webView
        webView.webViewClient = UrlOverrideClient()
        val settings = webView.getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setDefaultTextEncodingName("UTF-8")
        settings.setLoadWithOverviewMode(true)
        settings.setMediaPlaybackRequiresUserGesture(true)
        settings.setDomStorageEnabled(true)
        settings.setMixedContentMode(2)
        settings.setSupportZoom(true)
        settings.setAllowContentAccess(true)
        // Local file access is off, while content-provider access stays on.
        settings.setAllowFileAccess(false)
        settings.setUseWideViewPort(true)
        settings.setDisplayZoomControls(false)
        settings.setBuiltInZoomControls(true)
        // The text scale becomes a percentage truncated by toInt; for example, 1.155 gives 115.5
        // and then 115.
        settings.setTextZoom((TextScale.current() * 100).toInt())
        webView.webChromeClient = BrowserChromeClient(this, 1)
        // Launched in lifecycleScope, so it is cancelled with the activity.
        lifecycleScope.launch {
            this@NewsDetailActivity.LifecycleWaitCoroutine()
        }
    }

    fun loadContent() {
        isOnline = WifiStateChecker.isNetworkAvailable(this)
        // The loading view is shown in both branches; the offline branch leaves the outcome to
        // NetworkCheckCoroutine.
        updateState(NewsPage.LOADING)
        if (isOnline) {
            fetchNews()
        } else {
            lifecycleScope.launch {
                this@NewsDetailActivity.NetworkCheckCoroutine()
            }
        }
    }

    fun fetchNews() {
        // The id is read once on the calling thread and handed to the insert coroutine.
        // Separately, the detail load runs on the IO dispatcher and is kept in loadJob so that
        // exits can cancel it.
        val id = viewModel.newsId
        scope.launch {
            InsertIfAbsentCoroutine(id, null).invokeSuspend(Unit)
        }
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            this@NewsDetailActivity.loadNewsDetail()
        }
    }

    fun applyForceDark() {
        val webView = (binding as ActivityNewsDetailBinding).webView
        // Handles three tiers. API 33 and up uses algorithmic darkening. API 29 to 32 uses
        // setForceDark only when the WebView reports FORCE_DARK. Older versions change nothing.
        // Every Throwable is swallowed, so a refused call leaves the settings as they were.
        if (webView == null) return
        try {
            val current = resources.configuration
            val uiMode = current.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    CompatUtils.enableAlgorithmicDarkening(webView.settings)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CursorUtil.hasFeature("FORCE_DARK")) {
                    ForceDarkHelper.setForceDark(webView.settings, 2)
                    // Example: night mode on API 31 with FORCE_DARK but without
                    // FORCE_DARK_STRATEGY runs only the setForceDark call above.
                    if (CursorUtil.hasFeature("FORCE_DARK_STRATEGY")) {
                        val settings = webView.settings
                        if (WebFeatureCheck.FORCE_DARK_STRATEGY.isSupported())
                            AppUtils.createProxy(
                                WebSettingsBoundaryInterface::class.java,
                                (WebViewGlue.getFactory().webkitToCompatConverter as WebkitToCompatConverterBoundaryInterface)
                                    .convertSettings(settings)
                            )!!.setForceDarkBehavior(1)
                        else throw WebFeatureCheck.getUnsupportedOperationException()
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    CompatUtils.disableAlgorithmicDarkening(webView.settings)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CursorUtil.hasFeature("FORCE_DARK")) {
                    ForceDarkHelper.setForceDark(webView.settings, 0)
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    fun showAdAndExit(openNewsList: Boolean) {
        // Both jobs are cancelled before any ad or exit decision, even when the exit is later
        // delayed by the dialog.
        pendingJob?.cancel()
        loadJob?.cancel()
        if (!adShown) {
            val newPush = intent.getBooleanExtra("PUSH_TO", false)
            // With checkOnly set, only the Boolean result is used here; it decides whether the
            // dialog precedes NewsBackAdAction.
            var adShown2 = AdManager.showInsert(
                this,
                "Ad_News_Back_Insert",
                fromPush = newPush,
                checkOnly = true
            )
            val action = NewsBackAdAction(this, newPush, openNewsList)
            // The shared gate stops a second press from opening another dialog or running the
            // action again while one is in progress.
            if (!AdDialogGate.showing) {
                // The holder lets the delayed-dismiss coroutine reach the same dialog instance;
                // its element stays null on the no-ad path.
                val dialog = Ref.ObjectRef<ErrorDialog>()
                if (adShown2) {
                    AdDialogGate.showing = true
                    dialog.element = ErrorDialog(this)
                    dialog.element!!.showError = false
                    try {
                        dialog.element!!.show()
                    } catch (t: Throwable) {
                        AdDialogGate.showing = false
                    }
                    CoroutineScopes.mainScope.launch { DismissDialogDelayed(dialog, action).invoke(this) }
                } else {
                    // Without an ad, the gate is cleared and the exit action runs at once.
                    AdDialogGate.showing = false
                    action()
                }
            }

        } else if (openNewsList) {
            // Reached only once adShown is true, so no back ad is attempted on this path.
            AppContext.navigateTo(
                NewsListActivity::class.java
            )
        } else {
            finish()
        }
    }

    fun updateState(state: NewsPage) {
        val b = binding as ActivityNewsDetailBinding
        // Only these four states change anything; any other state falls into the empty else and
        // leaves the views untouched.
        when (state) {
            NewsPage.LOADING -> {
                // An analytics event is sent on every call with LOADING, including each reload.
                AnalyticsReporter.trackEvent("XB_News_view_loading")
                b.clLoading.visibility = View.VISIBLE
                LottieUtils.play(b.lottieLoading)
                if (::newsNoNetworkBinding.isInitialized) {
                    newsNoNetworkBinding.secondaryLayout.visibility = View.GONE
                }
            }

            NewsPage.CONTENT -> {
                AnalyticsReporter.trackEvent("XB_News_view_detail")
                if (::newsNoNetworkBinding.isInitialized) {
                    newsNoNetworkBinding.secondaryLayout.visibility = View.GONE
                }
                b.clLoading.visibility = View.GONE
                try {
                    if (b.lottieLoading.isAnimating) {
                        b.lottieLoading.cancelAnimation()
                    }
                } catch (t: Throwable) {
                }
            }

            NewsPage.NO_NETWORK -> {
                // A ViewStub can be inflated once, so the no-network layout is built on the first
                // NO_NETWORK and reused afterwards. A missing content view fails with its resource
                // name, as in createBinding.
                if (!::newsNoNetworkBinding.isInitialized) {
                    val v = b.newsNoNetworkStub.inflate()
                    val content = ViewFinder.findChildViewById<View>(2131362824, v)
                    if (content == null) {
                        val resourceName = v.resources.getResourceName(2131362824)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                    val contentBinding = ContentBinding.bind(content)
                    val layout = v as ConstraintLayout
                    val u = ConstraintPairBinding(layout, contentBinding, layout, 0)
                    (contentBinding.tvReload as TextView).setOnClick {
                        // Reload goes back through loadContent, whose LOADING state hides this
                        // view again.
                        loadContent()
                    }
                    newsNoNetworkBinding = u
                }
                newsNoNetworkBinding.secondaryLayout.visibility = View.VISIBLE
                b.clLoading.visibility = View.GONE
                // Stopping the animation is best-effort; a failure is ignored so the state change
                // still completes.
                try {
                    if (b.lottieLoading.isAnimating) {
                        b.lottieLoading.cancelAnimation()
                    }
                } catch (t: Throwable) {
                }
            }

            NewsPage.CLOSE -> {
                // CLOSE finishes immediately, with no ad check.
                finish()
            }

            else -> {}
        }
    }

    fun showAdExitPlaceholder() {
        // Without an address there is nothing to show, so the activity closes.
        if (currentUrl.isNullOrEmpty()) {
            finish()
            return
        }
        // Set before loading so that onBackPressed and onDestroy treat the WebView as in use from
        // here on.
        isWebLoaded = true
        val webView = (binding as ActivityNewsDetailBinding).webView
        var v = webView.url
        // A WebView that already holds a page is resumed rather than reloaded, so a repeated
        // showNewsDetail keeps the page and its history.
        if (v.isNullOrEmpty()) {
            currentUrl?.let { webView.loadUrl(it) }
        } else {
            webView?.onResume()
        }
    }
}
