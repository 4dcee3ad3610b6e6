/*
 * Runs the search tab: it builds its view binding, styles the screen for normal or secret mode,
 * wires the prefix, suggestion and engine lists and the search bar, and cleans up when the tab is
 * left. Construction fills shared companion data first: a label-to-engine map filtered by the
 * saved language, and a domain-suffix list with a locale domain inserted. onResume re-applies the
 * status bar and keyboard listener and then calls onPrepare. onPrepare resets the view model and
 * launches either a show job or a job for a pending search word, consuming that word once. onPause
 * and onHiddenChanged cancel the delayed dismissTask, and onPause also removes a stored layout
 * listener.
 */
package com.x.secret.browser.ui.home.tabs

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsReporter
import app.background.TabManager
import app.bridge.ViewExtensions
import app.content.SearchTabViewModel
import app.content.ViewModelRefreshJob
import app.context.AppContext
import app.core.SearchEngines
import app.core.scope
import app.core3.AdUtils
import app.coroutines.CoroutineScopes
import app.dispatch.DispatchRunnable
import app.download3.CloseClickListener
import app.image.IconTransformation
import app.locale.LocaleHelper
import app.math2.MiscUtils2
import app.push2.PushNotifier2
import app.util.CursorUtil
import app.tabs.IndexedMap
import app.tabs.SaveSearchTabCoroutine
import app.tabs.SearchListClickListener
import app.tabs.SearchPaddingListener
import app.tabs.SearchQueryListener
import app.tabs.SearchSubmitHandler
import app.tabs.SearchSuggestionAdapter
import app.tabs.SearchSuggestionCollector
import app.tabs.SearchTabAction
import app.tabs.SearchTabShowJob
import app.tabs.SearchTabStartedCollector
import app.tabs.SearchTabStateCollector
import app.tabs.SelectSearchWordCoroutine
import app.tabs.TabListAdapter
import app.ui.binding.MultiTypeBinding
import app.ui.binding.TabBinding
import app.ui.callbacks.ViewCallbackLambda
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.widget.SearchInputBar
import com.x.secret.browser.ui.widget.VectorImageView
import com.x.secret.browser.view.FlowLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

/**
 * Most callbacks reach the views through binding!!, so they assume the binding exists while the
 * fragment is shown. Several lifecycle hooks read TabManager.secretMode, so a mode change shows
 * only after the next onViewReady or onPrepare.
 */
class SearchTabFragment : BaseFragment<TabBinding, SearchTabViewModel>() {
    var isLoaded = false
    /**
     * resetSearch reads this to decide whether anything is saved: an empty query is never saved.
     */
    @JvmField
    var query = ""
    val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main-thread handler above; both onHiddenChanged (when hidden) and onPause remove
     * any pending post of it.
     */
    val dismissTask = DispatchRunnable(this, 6)
    var isEnabled = false
    val layoutAnimation = AnimationSet(false)
    var locale = ""
    /**
     * Read and cleared by onPrepare, so a value set here selects a search word on the next
     * preparation only; later preparations fall back to the plain show job.
     */
    var pendingQuery: String? = null
    val sizeInPx = MiscUtils2.convertDimension("getDisplayMetrics(...)", 1, 18f).toInt()

    override fun createViewModel(): SearchTabViewModel = ViewModelProvider(this).get(SearchTabViewModel::class.java)

    fun requireBinding(): TabBinding = binding

    /** Size of the link icon on a history chip (18dp). */
    val iconSize: Int
        get() = sizeInPx

    /** The chips' entrance animations, started together once all chips are added. */
    val tagAnimation: AnimationSet
        get() = layoutAnimation

    // 逐一查找佈局中的視圖，缺少任何一個時拋出異常
    override fun createBinding(inflater: LayoutInflater): TabBinding {
        val view = inflater.inflate(2131558830, null, false)
        // id always holds the ID being looked up, so the throw after the labeled block names
        // exactly the first view that was missing.
        var id = 2131362499
        run lookup@{
            val ivVector = ViewFinder.findById<VectorImageView>(id, view) ?: return@lookup
            id = 2131362732
            val flDelete = ViewFinder.findById<FrameLayout>(id, view) ?: return@lookup
            id = 2131362737
            val flowHistory = ViewFinder.findById<FlowLayout>(id, view) ?: return@lookup
            id = 2131362742
            val flPanel = ViewFinder.findById<FrameLayout>(id, view) ?: return@lookup
            id = 2131362744
            val flPanelAlt = ViewFinder.findById<FrameLayout>(id, view) ?: return@lookup
            id = 2131362774
            val tipView = ViewFinder.findById<View>(id, view) ?: return@lookup
            // The tip views are looked up inside tipView, not the root, and use their own tipId,
            // so a missing tip child throws here naming that child rather than falling through to
            // the outer throw.
            val layoutSecretTip = run tip@{
                var tipId = 2131363014
                val tipIcon = ViewFinder.findById<AppCompatImageView>(tipId, tipView)
                if (tipIcon != null) {
                    tipId = 2131363936
                    val tipText = ViewFinder.findById<TextView>(tipId, tipView)
                    if (tipText != null) {
                        return@tip MultiTypeBinding(tipView as LinearLayoutCompat, tipIcon, tipText, 5)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + tipView.resources.getResourceName(tipId))
            }
            id = 2131362971
            val ivStart = ViewFinder.findById<AppCompatImageView>(id, view) ?: return@lookup
            id = 2131362978
            val ivEnd = ViewFinder.findById<AppCompatImageView>(id, view) ?: return@lookup
            id = 2131363135
            // This view is only checked for presence; its result is discarded and it is not passed
            // to TabBinding.
            ViewFinder.findById<LinearLayoutCompat>(id, view) ?: return@lookup
            id = 2131363163
            val llHistory = ViewFinder.findById<LinearLayoutCompat>(id, view) ?: return@lookup
            // The cast throws ClassCastException, not the NullPointerException below, if the
            // layout's root is not a RelativeLayout.
            val root = view as RelativeLayout
            id = 2131363617
            val clHeader = ViewFinder.findById<ConstraintLayout>(id, view) ?: return@lookup
            id = 2131363651
            val rvPrefix = ViewFinder.findById<RecyclerView>(id, view) ?: return@lookup
            id = 2131363666
            val rvSuggestion = ViewFinder.findById<RecyclerView>(id, view) ?: return@lookup
            id = 2131363667
            val rvSearchType = ViewFinder.findById<RecyclerView>(id, view) ?: return@lookup
            id = 2131363704
            val searchBar = ViewFinder.findById<SearchInputBar>(id, view) ?: return@lookup
            id = 2131363883
            val tvHeader = ViewFinder.findById<TextView>(id, view) ?: return@lookup
            id = 2131363884
            val tvTitle = ViewFinder.findById<TextView>(id, view) ?: return@lookup
            return TabBinding(
                root, ivVector, flDelete, flowHistory, flPanel, flPanelAlt, layoutSecretTip, ivStart, ivEnd,
                llHistory, root, clHeader, rvPrefix, rvSuggestion, rvSearchType, searchBar, tvHeader, tvTitle
            )
        }
        // Reached only through a return@lookup, that is, when one of the lookups above returned
        // null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE. In secret mode the tip shows and the
     * history row hides; otherwise history shows with its delete button gone. Suggestions always
     * start hidden and the history chips are always cleared. If pendingQuery is null, the show job
     * runs; otherwise it is cleared before SelectSearchWordCoroutine gets it. Any Throwable is
     * caught and dropped, so a failure skips the remaining steps without notice.
     */
    override fun onPrepare() { try { if (TabManager.secretMode) binding!!.layoutSecretTip.root.visibility = 0 else binding!!.layoutSecretTip.root.visibility = 8; binding!!.rvSuggestion.visibility = 8; if (TabManager.secretMode) binding!!.llHistory.visibility = 8 else { binding!!.llHistory.visibility = 0; binding!!.flDelete.visibility = 8; binding!!.flowHistory.removeAllViews() }; binding!!.flowHistory.removeAllViews(); viewModel.reset(); val pending = pendingQuery; if (pending == null) CoroutineScopes.shared().launch(block = SearchTabShowJob(this, null) as suspend CoroutineScope.() -> Unit) else { pendingQuery = null; CoroutineScopes.shared().launch(block = SelectSearchWordCoroutine(this, pending, null) as suspend CoroutineScope.() -> Unit) } } catch (e: Throwable) {} }

    override fun initData() {}

    /**
     * The three collectors run in the fragment's lifecycleScope, so they are cancelled with the
     * fragment. The show and select jobs in onPrepare use a shared scope instead.
     */
    override fun onViewReady() { 
        activity?.window?.let { AdUtils.addKeyboardListener(it, SearchPaddingListener(this, 1)) }
        this.lifecycleScope.launch(block = SearchTabStateCollector(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = SearchTabStartedCollector(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = SearchSuggestionCollector(this, null) as suspend CoroutineScope.() -> Unit)
        
        // 設置搜索引擎圖標
        binding!!.searchBar.binding.let { searchBinding ->
            val currentEngine = SearchEngines.getCurrentSearchEngine()
            // Glide loads the current engine's icon resource and applies IconTransformation before
            // setting it on the engine image view.
            searchBinding.ivEngine.let { imageContainer ->
                com.bumptech.glide.Glide.with(imageContainer).load(currentEngine.iconRes).transform(IconTransformation()).into(imageContainer)
            }
            // Secret mode uses white text and icon tints with the dark input background; the else
            // branch uses the gray palette. Every view set here has its counterpart set in the
            // other branch, so switching modes leaves no stale colors behind.
            if (TabManager.secretMode) {
                searchBinding.vSecretIndicator.visibility = View.VISIBLE
                searchBinding.tvInput.setTextColor(binding!!.searchBar.context.getColor(R.color.white))
                searchBinding.ivInputBg.setBackgroundResource(R.drawable.background_home_search_input_bar_dark)
                searchBinding.vUnderline.setBackgroundResource(R.drawable.background_select_whole)
                searchBinding.tvInput.setHintTextColor(binding!!.searchBar.context.getColor(R.color.white60))
                searchBinding.ivIcon.setColorFilter(binding!!.searchBar.context.getColor(R.color.white40), PorterDuff.Mode.SRC_IN)
            } else {
                searchBinding.vSecretIndicator.visibility = View.GONE
                searchBinding.tvInput.setTextColor(binding!!.searchBar.context.getColor(R.color.color_333333))
                searchBinding.ivInputBg.setBackgroundResource(R.drawable.background_home_search_input_bar)
                searchBinding.vUnderline.setBackgroundResource(R.drawable.background_cursor)
                searchBinding.tvInput.setHintTextColor(binding!!.searchBar.context.getColor(R.color.color_999999))
                searchBinding.ivIcon.setColorFilter(binding!!.searchBar.context.getColor(R.color.color_979797), PorterDuff.Mode.SRC_IN)
            }
        }
        
        // 依模式設置視圖顏色
        activity?.let { context ->
            if (TabManager.secretMode) {
                binding!!.rlBg.setBackgroundResource(R.color.grey_color_dark)
                binding!!.tvTitle.setTextColor(context.getColor(R.color.white))
                binding!!.tvHeader.setTextColor(context.getColor(R.color.white))
                binding!!.ivVector.setColorFilter(context.getColor(R.color.white_dark), PorterDuff.Mode.SRC_IN)
                binding!!.ivStart.setColorFilter(context.getColor(R.color.white_dark), PorterDuff.Mode.SRC_IN)
                binding!!.ivEnd.setColorFilter(context.getColor(R.color.white_dark), PorterDuff.Mode.SRC_IN)
                binding!!.flDelete.setBackgroundResource(R.drawable.background_round_search_input_dark)
            } else {
                binding!!.rlBg.setBackgroundResource(R.color.grey_color)
                binding!!.tvTitle.setTextColor(context.getColor(R.color.color_333333))
                binding!!.tvHeader.setTextColor(context.getColor(R.color.color_333333))
                binding!!.ivVector.setColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
                binding!!.ivStart.setColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
                binding!!.ivEnd.setColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
                binding!!.flDelete.setBackgroundResource(R.drawable.background_round_search_input)
            }
            // After the colors change, each list that already has an adapter rebinds all its rows;
            // the ?. skips any list with no adapter set.
            binding!!.rvSearchType.adapter?.notifyDataSetChanged()
            binding!!.rvPrefix.adapter?.notifyDataSetChanged()
            binding!!.rvSuggestion.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The view model is always reset, but reloading it through ViewModelRefreshJob happens only
     * outside secret mode, so a secret tab keeps the reset state.
     */
    fun refreshData() { viewModel.reset(); val model = viewModel; if (!TabManager.secretMode) scope.launch(block = ViewModelRefreshJob(model, null) as suspend CoroutineScope.() -> Unit) }

    override fun initViews(view: View) {
        // With no host activity the method returns before any adapter or search-bar callback is
        // set.
        val context = getActivity() ?: return

        val searchInputBar = binding!!
        val statusBarHeight = CursorUtil.getStatusBarHeight()
        // Top padding equal to the status bar height keeps the header below the status bar.
        searchInputBar.clHeader.setPadding(0, statusBarHeight, 0, 0)

        searchInputBar.clHeader.setOnClickListener(CloseClickListener(1))

        val clickCallback = SearchSubmitHandler(this, 0)

        ViewExtensions.setOnClick(searchInputBar.flDelete, ViewCallbackLambda(13, context, this))

        val searchTypeAdapter = TabListAdapter(R.drawable.background_item_explore_tab)

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the prefix chips scroll sideways;
        // the suggestion list below uses the default vertical manager.
        val typeLayoutManager = LinearLayoutManager(context, 0, false)

        val searchTypeView = searchInputBar.rvPrefix
        searchTypeView.setLayoutManager(typeLayoutManager)
        searchTypeView.setAdapter(searchTypeAdapter)

        searchTypeAdapter.submitList(SEARCH_PREFIXES)
        searchTypeAdapter.onItemClick = SearchListClickListener(this, 0)

        val suggestAdapter = SearchSuggestionAdapter(this)

        val suggestLayoutManager = LinearLayoutManager(context)

        val suggestListView = searchInputBar.rvSuggestion
        suggestListView.setLayoutManager(suggestLayoutManager)
        suggestListView.setAdapter(suggestAdapter)

        suggestAdapter.onItemClick = SearchListClickListener(this, 1)

        ViewExtensions.setOnClick(searchInputBar.rlBg, clickCallback)

        val engineListView = searchInputBar.rvSearchType
        // The engine list starts hidden; nothing in this method shows it.
        engineListView.setVisibility(View.GONE)

        val engineAdapter = TabListAdapter(R.drawable.background_round_search_input)
        val engineLayoutManager = LinearLayoutManager(context, 0, false)

        engineListView.setLayoutManager(engineLayoutManager)
        engineListView.setAdapter(engineAdapter)

        val alphaAnim = AlphaAnimation(0f, 1f)

        // Type 1 is Animation.RELATIVE_TO_SELF, so each row starts shifted right by half its own
        // width and slides to x = 0 with no vertical movement.
        val slideAnim = TranslateAnimation(1, 0.5f, 1, 0.0f, 1, 0.0f, 1, 0.0f)
        val layoutAnimSet = AnimationSet(false)

        layoutAnimSet.addAnimation(alphaAnim)
        layoutAnimSet.addAnimation(slideAnim)
        layoutAnimSet.setDuration(300)
        layoutAnimSet.setInterpolator(LinearInterpolator())

        // The controller applies the 300 ms linear fade-and-slide to each child when the list lays
        // out its rows as a layout animation.
        engineListView.setLayoutAnimation(LayoutAnimationController(layoutAnimSet))
        // The items are the localized labels from the map filled in init. Because it is a HashMap,
        // their order need not match the declaration order in SEARCH_ENGINES.
        engineAdapter.submitList(ArrayList(SEARCH_ENGINE_BY_NAME.keys))

        engineAdapter.onItemClick = SearchListClickListener(this, 2)

        val textChangeCallback = SearchQueryListener(this)

        val queryInputView = searchInputBar.searchBar
        queryInputView.onTextChange = textChangeCallback
        queryInputView.onSearch = SearchSubmitHandler(this, 1)
        queryInputView.onCancel = SearchTabAction(this, 1)
    }

    /**
     * Only hiding cancels the pending dismissTask; showing the tab again posts nothing here.
     */
    override fun onHiddenChanged(hidden: Boolean) { super.onHiddenChanged(hidden); if (hidden) handler.removeCallbacks(dismissTask) }

    /**
     * If the keyboard is open (height > 0), the first back press only hides it. Otherwise the
     * badge is updated and the last search tab is removed. Either way, and even when an exception
     * is caught, the method returns true, so this fragment always consumes back.
     */
    override fun interceptBackPressed(): Boolean { try { val context = binding!!.searchBar.context as Activity; val window = context.window; if (AdUtils.getKeyboardHeight(window) > 0) { binding!!.searchBar.hideKeyboard(); return true } else { val mainActivity = getActivity() as? MainActivity; mainActivity?.updateDownloadBadge(true); TabManager.removeLastSearchTab() } } catch (e: Throwable) {} ; return true }

    override fun onPause() {
        super.onPause()
        activity?.window?.let { window ->
            val rootView = window.findViewById<FrameLayout>(android.R.id.content)
            // Whatever OnGlobalLayoutListener is stored under this tag on the content view is
            // removed; if the tag is empty or holds another type, nothing is removed.
            val listener = rootView.getTag(-8) as? ViewTreeObserver.OnGlobalLayoutListener
            listener?.let { rootView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        }
        handler.removeCallbacks(dismissTask)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsReporter.trackEvent("XB_Brow_address_enter")

        // The keyboard listener is added on every resume, with a different SearchPaddingListener
        // argument than the one in onViewReady.
        activity?.window?.let { window ->
            AdUtils.addKeyboardListener(window, SearchPaddingListener(this, 0))
        }
        getActivity()?.let { activity ->
            (activity as MainActivity).updateDownloadBadge(false)
            // Secret mode always uses light status-bar icons (the light-status-bar flag is false);
            // otherwise icons are dark only when the app is not in dark mode.
            if (TabManager.secretMode) {
                CursorUtil.setLightStatusBar(activity.window, false)
            } else {
                CursorUtil.setLightStatusBar(activity.window, !PushNotifier2.isDarkMode())
            }
        }

        // Running onPrepare on every resume means each return to the tab clears history chips,
        // hides suggestions and resets the view model.
        onPrepare()
    }

    fun resetSearch(addToHistory: Boolean) {
        val mainActivity = getActivity() as MainActivity
        mainActivity.updateDownloadBadge(true)
        // Saving runs asynchronously only when asked, outside secret mode and with a nonempty
        // query; the input is cleared immediately afterwards either way.
        if (addToHistory && !TabManager.secretMode && query.length > 0) { scope.launch(block = SaveSearchTabCoroutine(this, null) as suspend CoroutineScope.() -> Unit) }
        val searchInputView = binding!!.searchBar
        searchInputView.binding.tvInput.setText("")
        searchInputView.setAction(0)
        TabManager.removeLastSearchTab()
    }

    companion object {
        @JvmStatic
        fun requireBinding(fragment: SearchTabFragment): TabBinding = fragment.binding

        @JvmStatic
        fun parentBinding(fragment: SearchTabFragment): TabBinding = fragment.binding

        /**
         * Submitted as-is as the horizontal prefix list in initViews.
         */
        val SEARCH_PREFIXES = arrayListOf(*arrayOf("www.", "m.", "wap.", ".", "/"))
        /**
         * Template for domainSuffixes: init copies it and inserts one locale domain at index 3.
         */
        val DOMAIN_SUFFIXES = arrayListOf(*arrayOf(".", "/", ".com", ".net", ".org"))
        val domainSuffixes = ArrayList<String>()
        /**
         * init looks up the saved language here; a language with no entry falls back to ".cn".
         */
        val LOCALE_DOMAINS = mapOf(Pair("zh_CN",".cn"), Pair("en",".us"), Pair("en",".us"), Pair("ru",".ru"), Pair("pt_br",".br"), Pair("es",".mx"), Pair("id",".id"), Pair("arb",".sa"), Pair("th",".th"), Pair("vn",".vn"))
        /**
         * Each entry pairs a string-resource label with a map from language code to URL prefix.
         * Only languages listed in an entry's map, or "en", let that entry appear in the engine
         * list.
         */
        val SEARCH_ENGINES = arrayListOf(*arrayOf(IndexedMap(R.string.image,mapOf(Pair("ru","https://yandex.com/images/search?text="),Pair("en","https://www.google.com/search?tbm=isch&q="),Pair("zh_CN","https://image.baidu.com/search/index?tn=baiduimage&word="))), IndexedMap(R.string.video, mapOf(Pair("ru","https://yandex.com/video/search?text="),Pair("en","https://m.youtube.com/results?search_query="),Pair("zh_CN","https://www.baidu.com/sf/vsearch?pd=video&atn=index&word="))), IndexedMap(R.string.wikipedia,mapOf(Pair("ru","https://ru.m.wikipedia.org/wiki/"),Pair("pt_br","https://pt.m.wikipedia.org/wiki/"),Pair("id","https://id.m.wikipedia.org/wiki/"),Pair("es","https://es.m.wikipedia.org/wiki/"),Pair("en","https://en.m.wikipedia.org/wiki/"),Pair("zh_CN","https://baike.baidu.com/item/"))), IndexedMap(R.string.news,mapOf(Pair("ru","https://newssearch.yandex.com/yandsearch?rpt=nnews&text="),Pair("en","https://www.google.com/search?tbm=nws&q="),Pair("zh_CN","https://m.baidu.com/s?tn=news&word="))), IndexedMap(R.string.taobao, mapOf(Pair("zh_CN","https://list.tmall.com/search_product.htm?q="))) ))
        /**
         * Shared by all instances and rebuilt by each instance's init, so the latest constructed
         * fragment's language decides its contents.
         */
        val SEARCH_ENGINE_BY_NAME = HashMap<String, IndexedMap>()
    }

    init {
        locale = ""
        // The saved language is the lookup key for both the engine filter and LOCALE_DOMAINS.
        locale = LocaleHelper.getSavedLanguage()
        val engines = HashMap<String, IndexedMap>()
        SEARCH_ENGINE_BY_NAME.clear()
        for (engine in SEARCH_ENGINES) {
            // An engine is kept if its map covers the saved language or "en". For example, with
            // "ru" the image entry is kept, while the taobao entry, which has only "zh_CN", is
            // skipped. Any language other than zh_CN gets the same result for taobao.
            if (!engine.map.containsKey(locale) && !engine.map.containsKey("en")) {
                continue
            }
            // The key is the localized label, so two engines whose labels resolve to the same text
            // would leave only the later one.
            engines.put(AppContext.getContext().getString(engine.index), engine)
        }
        SEARCH_ENGINE_BY_NAME.putAll(engines)
        val defaultPrefix = LOCALE_DOMAINS[locale] ?: ".cn"
        val suffixes = domainSuffixes
        suffixes.clear()
        for (str in DOMAIN_SUFFIXES) {
            suffixes.add(str)
        }
        // Example: for "ru" the list becomes [".", "/", ".com", ".ru", ".net", ".org"]; for an
        // unlisted language ".cn" takes index 3.
        suffixes.add(3, defaultPrefix)
    }

}
