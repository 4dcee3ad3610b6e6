/*
 * Routes one-argument callbacks for a browser tab fragment: each instance pairs a
 * WebViewTabFragment with a fixed integer index, and invoke casts its argument to the type that
 * index expects, then updates the fragment's fields and view bindings. Indices 19 to 21 and any
 * index from 23 up are passed to onViewClick as view clicks, while index 22 handles news-list
 * scroll ranges. Several branches share fragment state. A progress event (6) starts video sniffing
 * with a timeout, and a sniff result (7) sets videoCount, which the download click (20) reads
 * later. Ad placement events (8, 9) resume the download held in pendingDownloadId, and cancel or
 * select events (10, 11) clear waitingForAd.
 */
package app.tabs

import app.ads2.AdManager
import app.analytics.AnalyticsReporter
import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.background.TabManager
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.download.DownloadHelpActivity
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.navigation.NavigationTableView
import com.x.secret.browser.ui.news.NewsListActivity
import app.news.list.NewsAdapter
import com.x.secret.browser.ui.weather.WeatherActivity
import app.coroutines.CoroutineScopes
import app.core.KeyValueStore
import app.core.NavigationManager
import app.core.UrlUtils
import app.core.dismissDialogDelayed
import app.ui.binding.TabFragmentBinding
import app.dialog.ConfirmDialog
import app.dialog.DefaultBrowserFragment
import dialogs.NoVideoDialog
import downloads.AdDownloadCallback
import events.CreateEvent
import events.DownloadEvent
import app.core3.DownloadTask
import events.GuideDialogEvent
import events.HomeEvent
import events.NaviDataEvent
import events.NavigationEvent
import events.PathCancelEvent
import events.PathSelectEvent
import app.core3.PlacementRequest
import app.core3.PlacementResponse
import events.ProgressEvent
import events.RefreshEvent
import events.ScrollTopEvent
import events.SearchEvent
import app.core3.UrlHolder
import events.UserLevelChangedEvent
import events.VisibilityEvent
import format.TimeFormat
import app.core4.KindOneItem
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.lifecycle.ErrorDialog
import app.browser.ui.BrowserMenuDialog
import app.math2.MiscUtils
import app.ui.FilterPredicate
import app.push.PermissionHelper
import popup.TipPopup
import app.video.VideoDetector
import app.content.NaviViewModel
import app.bridge.ViewExtensions
import weather.WeatherData
import androidx.lifecycle.lifecycleScope

/**
 * Extends Lambda with arity 1 and implements (Any?) -> Unit, so one instance can be passed
 * wherever a one-argument callback is expected. The index is fixed at construction and picks the
 * branch on every call.
 */
class WebViewTabLambda(
    val fragment: WebViewTabFragment,
    val index: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * The non-null assertion and cast throw if the fragment has no bound view, so branches that
     * use this must run while the fragment's view exists.
     */
    private val tabBinding: TabFragmentBinding
        get() = fragment.boundBinding!! as TabFragmentBinding

    /**
     * Runs the click action chosen by index. The view argument is not read by any branch, and any
     * index not listed falls through to opening the weather screen.
     */
    fun onViewClick(view: View) {
        when (index) {
            19 -> {
                AnalyticsReporter.logEvent("XB_News_view_more")
                val activity = fragment.activity
                if (activity != null) {
                    NewsListActivity.start(activity)
                }
            }
            20 -> {
                val activity = fragment.activity
                // The dialogs below need a live host, so a finishing or destroyed activity ends
                // the click with nothing logged.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    AnalyticsReporter.logEvent("XB_Video_download_click")
                    // Three outcomes. A non-empty downloadingName shows a confirmation dialog.
                    // Otherwise, a videoCount of 0 shows the no-video dialog. Otherwise the
                    // permission request runs. For example, a videoCount of 3 with an empty name
                    // takes the permission path.
                    if (fragment.downloadingName.length > 0) {
                        val hostActivity = fragment.activity
                        if (hostActivity != null) {
                            val dialog = ConfirmDialog()
                            val desc = SpannableString(hostActivity.getString(2131820821, fragment.downloadingName))
                            // Finds the first occurrence of the name inside the formatted text. It
                            // makes that range bold with a StyleSpan(1), which is Typeface.BOLD,
                            // and flag 33, which is SPAN_EXCLUSIVE_EXCLUSIVE. A name "clip.mp4"
                            // found at 10 spans 10 to 18. When the name is not found (-1), no span
                            // is set.
                            val start = desc.indexOf(fragment.downloadingName)
                            if (start != -1) {
                                desc.setSpan(StyleSpan(1), start, fragment.downloadingName.length + start, 33)
                            }
                            val title = hostActivity.getString(2131821324)
                            dialog.title = title
                            dialog.desc = desc
                            val cancelText = hostActivity.getString(2131821154)
                            val confirmText = hostActivity.getString(2131821154)
                            dialog.confirmText = confirmText
                            // Confirmation goes to the shared TabCallbacks handler rather than to
                            // this instance.
                            dialog.onConfirm = TabCallbacks.onDownloadConfirmed
                            dialog.showDialog(hostActivity.supportFragmentManager)
                        }
                    } else if (fragment.videoCount == 0) {
                        AnalyticsReporter.logEvent("XB_novideo_popup_show")
                        val noVideoDialog = NoVideoDialog()
                        // The dialog's action is sent back through a TabFragmentCallback created
                        // with code 6 for this fragment.
                        noVideoDialog.onAction = TabFragmentCallback(fragment, 6)
                        noVideoDialog.showDialog(fragment.parentFragmentManager)
                    } else {
                        // 8 is View.GONE. The found-videos dot is cleared once the user acts on
                        // the download button.
                        tabBinding.downloadDot.visibility = 8
                        // The as? cast yields null for any other host, and then no permission
                        // request is made.
                        val mainActivity = fragment.activity as? MainActivity
                        if (mainActivity != null) {
                            PermissionHelper.request(
                                mainActivity,
                                TabTaskCallback(fragment, 0),
                                TabCallbacks.onPermissionDenied
                            )
                        }
                    }
                }
            }
            // Jumps the news list back to its first item without animation.
            21 -> (WebViewTabFragment.getBinding(fragment).contentBinding.newsRecycler as RecyclerView).scrollToPosition(0)
            23 -> DownloadHelpActivity.start(fragment.requireActivity())
            24 -> {
                AnalyticsReporter.logEvent("XB_Brow_btn_home")
                fragment.loadUrl("about:blank")
            }
            25 -> {
                // The web state is saved before the menu dialog is created and shown.
                TabManager.saveWebState()
                val tabsDialog = BrowserMenuDialog()
                tabsDialog.callback = TabFragmentCallback(fragment, 1)
                tabsDialog.showDialog(fragment.parentFragmentManager)
            }
            26 -> fragment.onToolbarAction()
            27 -> {
                // When the app is already the default browser, only the banner is hidden.
                // Otherwise a dialog is shown unless a stored one is still visible, and storing it
                // in BrowserHelpers stops repeated taps from stacking copies.
                if (app.util.BrowserHelpers.isDefaultBrowser()) {
                    ViewExtensions.hide(fragment.getHomeBinding().defaultBrowserBanner)
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        val fragmentManager = activity.supportFragmentManager
                        try {
                            val shown = app.util.BrowserHelpers.defaultBrowserDialog
                            if (shown == null || !shown.isVisible) {
                                val dialog = DefaultBrowserFragment()
                                dialog.showDialog(fragmentManager)
                                app.util.BrowserHelpers.defaultBrowserDialog = dialog
                                // The show event is logged only after showDialog returns. Any
                                // throwable from this block is caught and the click ends.
                                AnalyticsReporter.logEvent("XB_Perm_default_show")
                            }
                        } catch (e: Throwable) {
                        }
                    }
                }
            }
            else -> WeatherActivity.start(fragment.requireContext())
        }
    }

    /**
     * Each branch casts obj first, so an argument of the wrong type throws ClassCastException
     * before any state changes.
     */
    override fun invoke(obj: Any?): Unit {
        when (index) {
            0 -> {
                obj as UserLevelChangedEvent
                val navigationTable = fragment.getHomeBinding().navigationTable as NavigationTableView
                // Only a stored USER_LEVEL above 0 (the missing-key default is 0) removes the
                // navigation items matched by FilterPredicate and resubmits the table.
                if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
                    NavigationManager.items.removeIf(FilterPredicate())
                    navigationTable.submitData()
                }
            }
            1 -> {
                val event = obj as NaviDataEvent
                // A true value only redraws the table. A false value clears isFirstLaunch. It then
                // either marks NavigationManager initialized when the fragment is not added, or
                // resets that flag and reloads the navigation entries through the view model.
                if (event.value) {
                    (fragment.getHomeBinding().navigationTable as NavigationTableView).submitData()
                } else {
                    fragment.isFirstLaunch = false
                    if (!fragment.isAdded) {
                        NavigationManager.isInitialized = true
                    } else {
                        NavigationManager.isInitialized = false
                        (fragment.viewModel as NaviViewModel).loadNavis()
                    }
                }
            }
            2 -> {
                val task = obj as DownloadTask
                // The handled flag keeps a task from being processed twice. The work runs in
                // CoroutineScopes, not in the fragment's lifecycle scope.
                if (!task.handled) {
                    CoroutineScopes.launch { fragment.handleDownloadTask(task) }
                }
            }
            3 -> {
                val event = obj as NavigationEvent
                // The current query is cleared before the event's URL is loaded.
                fragment.setCurrentQuery(null)
                fragment.loadUrl(event.url)
            }
            4 -> {
                obj as GuideDialogEvent
                app.util.BrowserHelpers.showDefaultBrowserGuide(fragment.parentFragmentManager)
            }
            5 -> {
                obj as HomeEvent
            }
            6 -> {
                obj as ProgressEvent
                val activity = fragment.activity
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    // Runs only when the tab's URL differs from the last one checked, so repeated
                    // progress events for one page act once. Blocked URLs are still recorded,
                    // which stops them from being checked again. Any pending timeout is cancelled.
                    // If no videos are known yet, the sniffing animation plays with repeatCount -1
                    // (infinite loop) and the timeout is reposted for 5000 ms.
                    val lastUrl = fragment.lastCheckedUrl
                    val currentUrl = TabManager.webHost?.webView?.url
                    if (lastUrl != currentUrl) {
                        val url = TabManager.webHost?.webView?.url
                        fragment.lastCheckedUrl = url
                        if (url != null && VideoDetector.isBlocked(url)) {
                            return Unit
                        }
                        val handler = fragment.mainHandler
                        val timeoutTask = fragment.pendingTask
                        handler.removeCallbacks(timeoutTask)
                        if (fragment.videoCount == 0) {
                            // Show the sniffing animation until a result arrives or the timeout fires
                            tabBinding.ivDownload.visibility = 8
                            tabBinding.lottieSniffing.visibility = 0
                            tabBinding.lottieSniffing.repeatCount = -1
                            tabBinding.lottieSniffing.playAnimation()
                            tabBinding.llDownload.setBackgroundResource(2131231366)
                            tabBinding.downloadDot.visibility = 8
                            handler.postDelayed(timeoutTask, 5000L)
                        }
                    }
                }
            }
            7 -> {
                val event = obj as UrlHolder
                val result = event.label
                // The label is stored first. The rest applies only when the event's host, as
                // computed by UrlUtils.getHost2, matches the current tab's host, so results from a
                // page already left are ignored.
                fragment.snifferResult = result
                val eventHost = UrlUtils.getHost2(event.url)
                val currentUrl = TabManager.webHost?.webView?.url
                if (eventHost == UrlUtils.getHost2(currentUrl)) {
                    // videoCount becomes the number of video infos found for the event URL, which
                    // the download click then reads.
                    val size = VideoDetector.getVideoInfos(event.url).size
                    fragment.videoCount = size
                    // The download entry is updated only while the content panel is GONE. In both
                    // branches the count text is set but its view stays hidden.
                    if (tabBinding.contentBinding.root.visibility == 8) {
                        tabBinding.downloadEntry.visibility = 0
                        tabBinding.lottieSniffing.visibility = 8
                        tabBinding.ivDownload.visibility = 0
                        if (size == 0) {
                            tabBinding.llDownload.setBackgroundResource(2131231367)
                            val binding = tabBinding
                            val color = BaseApplication.appContext.getColor(2131100607)
                            val mode = PorterDuff.Mode.SRC_IN
                            binding.ivDownload.setColorFilter(color, mode)
                            tabBinding.tvDownloadCount.visibility = 8
                            // With no videos, the icon is tinted with SRC_IN and the count is
                            // reset to "0".
                            tabBinding.tvDownloadCount.text = "0"
                        } else {
                            AnalyticsReporter.logEvent("XB_Browser_download_found")
                            tabBinding.llDownload.setBackgroundResource(2131231366)
                            tabBinding.ivDownload.clearColorFilter()
                            tabBinding.tvDownloadCount.visibility = 8
                            tabBinding.tvDownloadCount.text = size.toString()
                            // For example, a matching host with 2 infos gives videoCount 2, text
                            // "2" and a visible dot.
                            tabBinding.downloadDot.visibility = 0
                            // The hint flag is written false before the popup shows, so the tip
                            // appears at most once even if the popup fails. Without an activity
                            // the flag stays true.
                            if (KeyValueStore.getBoolean("FIRST_SHOW_DOWNLOAD_HINT", true)) {
                                val activity = fragment.activity
                                if (activity != null) {
                                    KeyValueStore.put(false, "FIRST_SHOW_DOWNLOAD_HINT")
                                    val llDownload = tabBinding.llDownload
                                    TipPopup.show(activity, llDownload, 2131821349, DownloadHintCallback(fragment, 0))
                                }
                            }
                        }
                    } else {
                        tabBinding.tvDownloadCount.visibility = 8
                    }
                }
            }
            8 -> {
                val event = obj as PlacementRequest
                // Only the "Ad_Download_Insert" placement counts. The pending download starts only
                // while waitingForAd is still set, and throwables from starting it are caught and
                // dropped.
                if ("Ad_Download_Insert" == event.placement) {
                    try {
                        if (fragment.waitingForAd) {
                            WebViewTabFragment.startPendingDownload(fragment, fragment.pendingDownloadId)
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
            9 -> {
                val event = obj as PlacementResponse
                // Unlike the request branch, the response clears waitingForAd and starts the
                // pending download whatever the flag's value was, with no catch.
                if ("Ad_Download_Insert" == event.placement) {
                    fragment.waitingForAd = false
                    WebViewTabFragment.startPendingDownload(fragment, fragment.pendingDownloadId)
                }
            }
            10 -> {
                val event = obj as PathCancelEvent
                // waitingForAd is cleared only for the matching download id. The loading dialog is
                // dismissed for any id, and dismissAllowingStateLoss lets this run after the state
                // is saved.
                if (fragment.pendingDownloadId == event.id) {
                    fragment.waitingForAd = false
                }
                try {
                    fragment.adLoadingDialog?.dismissAllowingStateLoss()
                } catch (e: Throwable) {
                }
            }
            11 -> {
                val event = obj as PathSelectEvent
                // Same handling as the cancel event: the id check gates only the waiting flag.
                if (fragment.pendingDownloadId == event.id) {
                    fragment.waitingForAd = false
                }
                try {
                    fragment.adLoadingDialog?.dismissAllowingStateLoss()
                } catch (e: Throwable) {
                }
            }
            12 -> {
                // A null weather value changes nothing. Otherwise it fills the temperature,
                // today's date and the icon, then stores null under "WEATHER_BG".
                val weather = obj as WeatherData?
                if (weather != null) {
                    fragment.getHomeBinding().tvTemperature.text = weather.temperatureText()
                    val homeBinding = fragment.getHomeBinding()
                    val dateText = TimeFormat.currentDate()
                    homeBinding.tvWeatherDate.text = dateText
                    fragment.getHomeBinding().ivWeather.setImageResource(weather.iconRes)
                    KeyValueStore.putString(null, "WEATHER_BG")
                }
            }
            13 -> {
                val event = obj as DownloadEvent
                if (fragment.activity != null) {
                    val videoUrl = event.url
                    // The ObjectRef lets the download callback and the dialog coroutine share one
                    // activity reference.
                    val activityRef = Ref.ObjectRef<FragmentActivity>()
                    val activity = fragment.activity
                    if (activity != null) {
                        activityRef.element = activity
                        // Continues only when the activity is alive and BaseApplication reports
                        // that it is initialized.
                        if (!activity.isFinishing && !activityRef.element.isDestroyed &&
                            BaseApplication.isInitialized
                        ) {
                            val context: Context = activityRef.element
                            val willShowAd = AdManager.shouldShowAd(
                                activityRef.element,
                                "Ad_Download_Insert",
                                false
                            )
                            // The callback is created with code 5 and receives the activity
                            // reference, the fragment and the video URL.
                            val onAdFinished = AdDownloadCallback(activityRef, fragment, videoUrl, 5)
                            // A loading dialog covers the wait for the interstitial; without an ad the download goes on at once
                            if (!MiscUtils.enabled) {
                                val dialogRef = Ref.ObjectRef<ErrorDialog?>()
                                if (willShowAd) {
                                    MiscUtils.enabled = true
                                    val dialog = ErrorDialog(context)
                                    dialog.showError = true
                                    dialogRef.element = dialog
                                    try {
                                        dialog.show()
                                    } catch (e: Throwable) {
                                        MiscUtils.enabled = false
                                    }
                                    CoroutineScopes.main().launch { dismissDialogDelayed(dialogRef, onAdFinished) }
                                } else {
                                    // Without an ad, the flag is cleared and the download callback
                                    // runs at once on this thread.
                                    MiscUtils.enabled = false
                                    onAdFinished.invoke()
                                }
                            }
                        }
                    }
                }
            }
            14 -> {
                val event = obj as VisibilityEvent
                if (event.visible) {
                    // Only a visible event acts. It looks up a fixed view id under the root, and
                    // nothing happens if that view is absent.
                    WebViewTabFragment.getBinding(fragment).root.findViewById<View>(1300001)?.visibility = View.VISIBLE
                }
            }
            15 -> {
                // Scrolls the nested scroll container back to its origin.
                obj as ScrollTopEvent
                (WebViewTabFragment.getBinding(fragment).contentBinding.nestedScrollView as SwipeRefreshLayout).scrollTo(0, 0)
            }
            16 -> {
                obj as CreateEvent
                if (fragment.activity != null) {
                    // The unchecked cast throws if the host is not MainActivity. Tab restoring
                    // runs in the activity's lifecycle scope, so it is cancelled with the
                    // activity.
                    val mainActivity = fragment.activity as MainActivity
                    mainActivity.lifecycleScope.launch { mainActivity.restoreTabs() }
                }
            }
            17 -> {
                obj as SearchEvent
                // A search event acts only while the content panel is GONE, and then calls
                // handleSearchAction with zeros.
                if (WebViewTabFragment.getBinding(fragment).contentBinding.root.visibility == 8) {
                    fragment.handleSearchAction(0, 0, 0)
                }
            }
            18 -> {
                val event = obj as RefreshEvent
                // Either flag triggers a refresh. When needsRefresh2 is set, it is cleared and
                // initData runs a full reload once. Later events only resubmit the navigation
                // table.
                if (event.refreshHome || event.refreshNav) {
                    if (fragment.needsRefresh2) {
                        fragment.needsRefresh2 = false
                        fragment.initData()
                    } else {
                        (fragment.getHomeBinding().navigationTable as NavigationTableView).submitData()
                    }
                }
            }
            // These indices reuse the click handler, so obj must be a View here.
            19, 20, 21 -> onViewClick(obj as View)
            22 -> {
                // obj is a list of visible positions whose first and last items are read. The list
                // is at the top when the first visible position is 0.
                val range = obj as List<*>
                val atTop = (range.first() as Number).toInt() == 0
                val previous = fragment.lastVisiblePosition
                fragment.lastVisiblePosition = (range.last() as Number).toInt()
                // Ads are added only while scrolling down, meaning the last visible position grew,
                // and only when AdManager allows news ads.
                if (fragment.lastVisiblePosition > previous) {
                    if (AdManager.canShowNewsAds()) {
                        // Insert a news ad at most every few items while scrolling down
                        val nextPosition = fragment.lastVisiblePosition + 1
                        val itemCount = ((tabBinding.contentBinding.newsRecycler as RecyclerView).adapter as NewsAdapter).itemCount
                        // nextPosition is the slot after the last visible item. At the end of the
                        // list the ad is appended, and inside the list it is inserted at that
                        // slot. Both need a gap above 4 from the previous ad. For example,
                        // lastAdPosition 3 with last visible 9 gives 10, and 10 - 3 = 7 inserts an
                        // ad. A later last visible of 13 gives 14 - 10 = 4, so no ad is added. A
                        // slot past itemCount adds nothing.
                        if (nextPosition == itemCount) {
                            if (nextPosition - fragment.lastAdPosition > 4) {
                                ((tabBinding.contentBinding.newsRecycler as RecyclerView).adapter as NewsAdapter).add(KindOneItem())
                                fragment.lastAdPosition = nextPosition
                            }
                        } else if (nextPosition < itemCount && nextPosition - fragment.lastAdPosition > 4) {
                            ((tabBinding.contentBinding.newsRecycler as RecyclerView).adapter as NewsAdapter).add(nextPosition, KindOneItem())
                            fragment.lastAdPosition = nextPosition
                        }
                    }
                }
                // The scroll-up button changes only when its wanted state differs from its current
                // one. Showing fades it in from alpha 0 to 1 over 300 ms, and hiding is immediate.
                val showFab = !atTop
                val fabUp: View = tabBinding.contentBinding.fabUp as AppCompatImageView
                if (showFab != (fabUp.visibility == 0)) {
                    val fab: View = tabBinding.contentBinding.fabUp as AppCompatImageView
                    fab.visibility = if (showFab) 0 else 8
                    if (!atTop) {
                        (tabBinding.contentBinding.fabUp as AppCompatImageView).alpha = 0.0f
                        (tabBinding.contentBinding.fabUp as AppCompatImageView).animate().setDuration(300L).alpha(1.0f).start()
                    }
                }
            }
            else -> onViewClick(obj as View)
        }
        // Every branch, including the early return for blocked URLs, yields Unit.
        return Unit
    }
}

/*
 * The home header (MainBinding, variant 0) under the names the weather and default-browser
 * branches use: the set-default banner, the temperature and date lines, the weather icon.
 */
private val app.ui.binding.MainBinding.defaultBrowserBanner: View
    get() = ivSetDefault

private val app.ui.binding.MainBinding.tvTemperature: android.widget.TextView
    get() = tvHomeTitle

private val app.ui.binding.MainBinding.tvWeatherDate: android.widget.TextView
    get() = tvHomeSubtitle

/**
 * The weather icon is drawn into the header's closeView.
 */
private val app.ui.binding.MainBinding.ivWeather: AppCompatImageView
    get() = closeView

/**
 * Starts the news list with an explicit intent and no extras, using the caller's context.
 */
private fun NewsListActivity.Companion.start(context: Context) {
    context.startActivity(android.content.Intent(context, NewsListActivity::class.java))
}

/**
 * Starts the weather screen the same way, with an explicit intent and no extras.
 */
private fun WeatherActivity.Companion.start(context: Context) {
    context.startActivity(android.content.Intent(context, WeatherActivity::class.java))
}
