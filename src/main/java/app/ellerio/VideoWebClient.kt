/*
 * Drives one browser tab's WebView: it routes navigations, tracks the page being shown, hands
 * every resource request to background coroutines and decides per site whether a media URL is
 * claimed. onPageStarted sets pageUrl and clears foundMediaUrls, and doUpdateVisitedHistory
 * records lastVisitedUrl; resolveVideoUrl reads both, so it only claims URLs once a page has
 * started. onPageFinished compares the new URL with finishedUrl to spot a return to a blank page,
 * which may show an ad dialog and the home view. Connection failures show a reusable error banner
 * in the WebView's grandparent container, and the next page start hides it again.
 */
package app.ellerio

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.ads2.AdManager
import app.analytics.AnalyticsReporter
import app.background.TabManager
import app.callbacks.PlaylistScriptRunnable
import app.context.AppContext
import app.core.DismissDialogDelayed
import app.core.fileExtension
import app.core.isStreamUrl
import app.core.safeExtension
import app.core.scope
import app.core.stripUrlSuffix
import app.core3.AppHub
import app.core3.EpornerResolver
import app.core3.EspnResolver
import app.core3.MediaDnsHelper
import app.core3.PushNotifier
import app.core3.DailymotionResolver
import app.coroutines.CoroutineScopes
import app.dialogs.AdLoadingDialog
import app.tabs.TabActionFunction
import app.ui.binding.TabFragmentBinding
import app.ui.click.SwitchClickListener
import app.util.AdDialogState
import app.math2.MiscUtils2
import app.video.VideoDetector
import app.video.VideoSniffer
import app.views.childViews
import app.website.category.WebViewReloadAction
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The ScriptLoader is handed to InjectScriptsCoroutine on every intercepted request.
 */
class VideoWebClient(private val javaScriptInject: ScriptLoader) : WebViewClient() {
    var url: String? = null
    /**
     * Last URL passed to doUpdateVisitedHistory; compared there to detect a real change and read
     * by the Dailymotion fallback in resolveVideoUrl.
     */
    private var lastVisitedUrl: String? = null
    var tabListener: TabUiCallbacks? = null
    /**
     * Cleared at the start of every non-blank page, so it holds media from the current page only.
     */
    val foundMediaUrls: HashSet<String> = HashSet()

    /** Host of the page whose requests are being scanned; a new host resets what was collected. */
    var pendingUrl: String? = null
    val interceptedUrls: HashSet<String> = HashSet()
    /**
     * Starts at -1, not null, so the first non-blank page to finish clears it; after that it stays
     * null.
     */
    var loadStartTime: kotlin.Long? = -1

    /**
     * URL of the last finished page; onPageFinished reads the old value before overwriting it, to
     * tell a blank page reached from a real page apart from a first blank load.
     */
    var finishedUrl: String = ""
    var currentTitle: String = ""
    /** The decoded page script (assets/1.js), read once and reused for later pages. */
    var injectScript: String = ""

    /**
     * Set on every page start, blank pages included; while it is null, resolveVideoUrl claims
     * nothing.
     */
    var pageUrl: String? = null

    /**
     * This older overload passes every failure's code on, with no main-frame filter;
     * showErrorBanner still reacts only to its three chosen codes.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        showErrorBanner(view, errorCode, description)
    }

    /**
     * Returning true keeps the WebView from loading the URL; when handleExternalUrl declines, the
     * default decides, which lets the WebView load it.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleExternalUrl(view, request.url.toString()) || super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleExternalUrl(view, url) || super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Checks run in a fixed order and the first match decides the result: true means the URL was
     * claimed (often after starting a resolver or posting a task), false means it was not. The
     * return type is Any? because the Vimeo and Douyin branches return whatever their handlers
     * return.
     */
    suspend fun resolveVideoUrl(extractedUrl: String, masterUrl: String?, view: WebView?, requestHeaders: Map<String, String>): Any? {
        // Nothing is claimed before onPageStarted has set a page URL.
        val validUrl = pageUrl ?: return false
        val masterHost: String? = masterUrl?.let { Uri.parse(it).host }

        var shouldIntercept: Boolean

        // Facebook CDN videos: each video path is handled only once
        if (
            (extractedUrl.contains("fbcdn.net/v/") ||
            extractedUrl.contains("fbcdn.net/o1/v/")) &&
            extractedUrl.contains(".mp4?")
        ) {
            // The key is the URL path without its query, so the same file fetched with different
            // signed query strings is handled once; a malformed URL falls back to the whole string
            // as key.
            val path = try {
                var urlPath: String = URL(extractedUrl).path
                val queryIndex = urlPath.lastIndexOf("?")
                if (queryIndex != -1) {
                    urlPath = urlPath.substring(0, queryIndex)
                }
                urlPath
            } catch (e: Exception) {
                extractedUrl
            }
            // A repeated path is still claimed but posts no second task.
            if (requestedPaths.contains(path)) {
                return true
            }
            requestedPaths.add(path)
            if (view != null) {
                // Posting runs the task on the WebView's own thread, since this method runs in a
                // coroutine.
                view.post(WebViewTask(this, view, extractedUrl, 0))
            }
            return true
        }
        // Unlike the CDN branch above, there is no de-duplication here, so every matching request
        // posts a new task.
        if (
            extractedUrl.contains("pornone.com/vid") ||
            extractedUrl.contains("pornone.com") ||
            extractedUrl.contains("pornone.com/vid")
        ) {
            if (view != null) {
                view.post(WebViewTask(this, view, extractedUrl, 1))
            }
            return true
        }
        // From here on, several branches test the master URL rather than the request URL, so any
        // request made by a page on that site is claimed.
        if (masterUrl?.contains("dailymotion.com") == true) {
            DailymotionResolver.defaultInstance.resolvePlaybackUrl(extractedUrl, masterUrl)

            return true
        }
        if (masterUrl?.contains("espn.com") == true) {
            EspnResolver.instance.resolve(extractedUrl, masterUrl)

            return true
        }
        if (
            extractedUrl.contains("player.vimeo.com") &&
            extractedUrl.contains("/config")
        ) {
            return VideoSniffer.sniff(extractedUrl, masterUrl)
        } else if (
            extractedUrl.contains("douyin") && extractedUrl.contains("video")
        ) {
            return AppHub.profileHandler.downloadVideo(extractedUrl, masterUrl, requestHeaders)
        } else if (
            extractedUrl.contains("tiktok") && extractedUrl.contains("video")
        ) {
            shouldIntercept = true
            return shouldIntercept
        } else if (
            extractedUrl.contains("twimg") && extractedUrl.contains("video")
        ) {
            shouldIntercept = true
            return shouldIntercept
        } else if (masterHost?.let { host -> listOf("x.com", "twitter.com").any { it == host } } == true) {
            shouldIntercept = true
            return shouldIntercept
        }


        if (masterUrl?.contains("ted.com") == true) {
            PushNotifier.first.resolveM3u8(extractedUrl, masterUrl)

            return true
        }
        if (masterUrl?.contains("eporner.com") == true) {
            EpornerResolver.instance.resolve(extractedUrl, masterUrl)
            shouldIntercept = true
            return shouldIntercept
        }
        if (masterUrl?.contains("noodlemagazine.com") == true) {
            return true
        }

        if (masterUrl?.contains("instagram.com") == true) {
            return true
        }

        if (masterUrl?.contains("xnxx.com") == true || extractedUrl.contains("xnxx.com") || extractedUrl.contains("xnxx-cdn.com")) {
            shouldIntercept = true
            return shouldIntercept
        }

        if (extractedUrl.contains("xhamster") || extractedUrl.contains("xhday.com")) {
            return true
        }
        // This branch tests the current page URL instead, so requests to any host are claimed
        // while such a page is open.
        if (validUrl?.contains("xhamster") == true) {
            return true
        }
        if (extractedUrl.contains("xvideos")) {
            return true
        }
        if (masterUrl?.contains("spankbang") == true) {

            return true
        }
        if (masterUrl?.contains("youjizz.com") == true || extractedUrl.contains("youjizz.com")) {
            return true
        }

        if (masterUrl?.contains("pornhub.com") == true || extractedUrl.contains("pornhub.com")) {
            return true
        }

        if (masterUrl?.contains("redtube.com") == true || extractedUrl.contains("redtube.com")) {
            return true
        }

        if (masterUrl?.contains("tnaflix.com") == true || extractedUrl.contains("tnaflix.com")) {
            // Only requests containing .mp4? start the playlist scan; other requests from the site
            // are claimed without it.
            if (extractedUrl.contains(".mp4?") && view != null) {
                view.post(PlaylistScriptRunnable(view))
            }
            return true
        }

        if (extractedUrl.contains("teenxy.com") || masterUrl?.contains("teenxy.com") == true) {
            // Manifests are declined and MP4 files are sniffed; any other extension falls through
            // to the checks below.
            if (extractedUrl.contains(".m3u8")) {
                return false
            } else if (extractedUrl.contains(".mp4")) {
                MediaDnsHelper.sniffVideo(extractedUrl, masterUrl)
                return true
            }
        }

        // Dailymotion: enqueue the secured HLS manifest of the video page being viewed
        val visitedUrl = lastVisitedUrl
        // Reached only when the master URL does not contain dailymotion.com, since that case
        // returned earlier. Example: with lastVisitedUrl ending in /video/x8abc, dm_id is x8abc,
        // and only a request whose path contains manifest/video/x8abc.m3u8, that has a sec query
        // parameter and a stream extension replaces the detector's queued videos. Any request made
        // while such a page is recorded is claimed, even when nothing is enqueued.
        if (visitedUrl != null && visitedUrl.contains("dailymotion.com") && visitedUrl.contains("/video")) {
            val viewUri = Uri.parse(visitedUrl)
            val galleryUri = Uri.parse(extractedUrl)
            val dm_id = viewUri.lastPathSegment
            val galleryPath = galleryUri.path
            val sec = galleryPath?.contains("manifest/video/$dm_id.m3u8") == true &&
                    galleryUri.queryParameterNames.contains("sec")

            val ext = extractedUrl.stripUrlSuffix().safeExtension
            if (ext.isStreamUrl && sec) {
                VideoDetector.clearVideoInfos()
                VideoDetector.enqueue(extractedUrl, visitedUrl)
            }
            return true
        }
        return false
    }

    override fun onLoadResource(view: WebView?, urlx: String?) {
        // Every loaded resource starts its own coroutine on scope; this method does not wait for
        // it.
        scope.launch(block = UrlSyncCoroutine(urlx, view, this, null))

        super.onLoadResource(view, urlx)
    }
    /**
     * Nothing in this class clears it, so a given CDN path is handled once for the life of the
     * client.
     */
    val requestedPaths = HashSet<String>()

    /**
     * Stores the page title against the full URL for later naming, then starts site preparation
     * only when the visited URL differs from the previous one and a page has started; a reload of
     * the same URL starts nothing.
     */
    override fun doUpdateVisitedHistory(webView: WebView, visitedUrl: String?, isReload: Boolean) {
        val title = webView.title
        val fullUrl = webView.getUrl()
        if (!title.isNullOrEmpty() && !fullUrl.isNullOrEmpty()) {
            VideoDetector.extraNames.put(fullUrl, title)
        }
        if (!visitedUrl.isNullOrEmpty()) {
            AdPageKeywords.adKeywords.any { visitedUrl.contains(it, ignoreCase = true) }
        }
        val validUrl = pageUrl
        if (visitedUrl != null && validUrl != null) {
            if (visitedUrl != lastVisitedUrl) {
                val host: kotlin.String? = Uri.parse(visitedUrl).host
                if (host?.let { l -> listOf("x.com", "twitter.com").any { it == l } } == true) {
                    scope.launch(block = PrepareCoroutine(visitedUrl, null))
                }
                if (visitedUrl.contains("dailymotion.com") && visitedUrl.contains("/video")) {
                    scope.launch(block = DailymotionPageTask(visitedUrl))
                }
            }
        }
        // Updated last, because the comparison above needs the previous value.
        lastVisitedUrl = visitedUrl
        webView.url
    }

    /**
     * Assumes the listener is a WebViewTabFragment; the cast throws for any other implementation.
     */
    override fun onPageFinished(view: WebView, url: String) {
        val fragment = this.tabListener
        if (fragment != null) {
            val previousUrl = finishedUrl
            val tabFragment = fragment as WebViewTabFragment
            if (url == "about:blank") {
                // Returning to a blank page may show the back ad, at most once every 5 seconds
                if (previousUrl.isNotEmpty() && previousUrl != "about:blank") {
                    val now = System.currentTimeMillis()
                    val elapsed = now - tabFragment.lastBackAdTime
                    // Example: a back ad 3000 ms ago is throttled and the stored time is kept;
                    // after 6000 ms the time is reset and the ad may show. An elapsed time of zero
                    // or less also counts as not throttled.
                    val throttled = if (elapsed in 1L until 5000L) {
                        true
                    } else {
                        tabFragment.lastBackAdTime = now
                        false
                    }
                    if (!throttled) {
                        val activity = tabFragment.activity
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            val showAd = AdManager.shouldShowAd(activity, "Ad_web_Back", true, checkInterval = true)
                            val onDone = TabActionFunction(tabFragment, 2)
                            // A shared flag keeps two ad dialogs from stacking; it is set before
                            // show and reset if show throws. The delayed task then dismisses the
                            // dialog and runs onDone.
                            if (!AdDialogState.isShowing) {
                                val dialogRef = Ref.ObjectRef<AdLoadingDialog>()
                                if (showAd) {
                                    AdDialogState.isShowing = true
                                    val dialog = AdLoadingDialog(activity)
                                    dialog.showError = false
                                    dialogRef.element = dialog
                                    try {
                                        dialog.show()
                                    } catch (e: Throwable) {
                                        AdDialogState.isShowing = false
                                    }
                                    CoroutineScopes.main().launch(block = DismissDialogDelayed(dialogRef, onDone))
                                } else {
                                    // With no ad, the follow-up action runs at once.
                                    AdDialogState.isShowing = false
                                    onDone.invoke()
                                }
                            }
                        }
                    }
                }
                // The binding must be non-null when a blank page finishes; the home view is only
                // shown if it is hidden.
                val binding = tabFragment.binding!!
                if ((binding as TabFragmentBinding).homeLayout.root.visibility == View.GONE) {
                    tabFragment.showHomeView()
                }
            }
            // Logs a not-found event for each non-blank page that finishes with no detected video.
            if (tabFragment.detectedVideoUrl.isEmpty() && tabFragment.detectedVideoCount == 0 && url != "about:blank") {
                AnalyticsReporter.logEvent("XB_Browser_download_Not_found")
            }
        }
        if (this.loadStartTime != null && "about:blank" != url) {
            SystemClock.elapsedRealtime()
            val f = this.loadStartTime
            checkNotNull(f)
            f.toLong()
            this.loadStartTime = null
        }
        // Written after the blank-page check, so that check always sees the previous page.
        this.finishedUrl = url

        if (TabManager.secretMode) {
            TabManager.urls.add(url)
        }
    }

    /**
     * The banner is looked up by the same id and in the same grandparent container that
     * showErrorBanner uses; here the container is cast without a type check.
     */
    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        // Hide the error banner left from a previous failed load
        view.parent?.parent?.let { parent ->
            val errorView = (parent as ViewGroup).childViews().find { it.id == 1300001 }
            errorView?.visibility = View.GONE
        }
        val fragment = this.tabListener
        if (fragment != null) {
            (fragment as WebViewTabFragment).handleSearchAction(1, 0, 0)
        }
        // Both branches set pageUrl and notify the tab, but only a non-blank page clears
        // foundMediaUrls and is recorded in secret mode, so going back to a blank page keeps the
        // collected media.
        if ("about:blank" == url) {
            this.pageUrl = url
            val fragment2 = this.tabListener
            if (fragment2 != null) {
                (fragment2 as WebViewTabFragment).handleNavigation(url)
            }
        } else {
            this.pageUrl = url
            this.foundMediaUrls.clear()
            val listener = this.tabListener
            if (listener != null) {
                (listener as WebViewTabFragment).handleNavigation(url)
            }

            if (TabManager.secretMode) {
                TabManager.urls.add(url)
            }
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, response)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only main-frame failures show the banner; failed subresources are ignored, and a null
        // error gives a null code, so no banner appears.
        if (request != null && request.isForMainFrame) {
            val errorCode = error?.errorCode
            val description = error?.description?.toString()
            showErrorBanner(view, errorCode, description)
        }
    }

    companion object {
        val globalUrls = HashSet<String>()

        /**
         * Returns true when a media URL should be skipped for the site of the master URL; the
         * first branch whose host string the master URL contains decides, and unmatched sites skip
         * nothing. Each branch keeps only the one URL form it accepts, for example an exact
         * master.m3u8 name, a required path prefix or an m3u8 extension.
         */
        fun shouldSkipMedia(
            client: VideoWebClient,
            extractedUrl: String,
            masterUrl: String
        ): Boolean {
            return when {
                masterUrl.contains("teenxy.com") -> {
                    extractedUrl.stripUrlSuffix().fileExtension != "m3u8"
                }
                masterUrl.contains("spankbang.com") -> {
                    extractedUrl.stripUrlSuffix() != "master.m3u8"
                }
                masterUrl.contains("shesfreaky.com") -> {
                    !extractedUrl.contains("shesfreaky.com/videos")
                            || extractedUrl.stripUrlSuffix().startsWith("p_")
                }
                masterUrl.contains("tnaflix.com") -> {
                    !extractedUrl.contains("tnaflix.com")
                            || extractedUrl.stripUrlSuffix().contains("trailer.mp4")
                }
                masterUrl.contains("noodlemagazine.com") -> {
                    !extractedUrl.contains("pvvstream.pro/videos")
                }
                masterUrl.contains("hotporntube.co") -> {
                    !extractedUrl.contains("hotporntube.co")
                }
                else -> false
            }
        }
        /**
         * Nothing runs on a blank page; JSONObject.quote turns the URL into an escaped JavaScript
         * string literal, so quotes in it cannot break the call.
         */
        fun injectPlaylistScan(view: WebView, url: String) {
            if (view.url != "about:blank") {
                view.evaluateJavascript(
                    "javascript:processPageToFindPlayListsOnHighLevelTrigger(${JSONObject.quote(url)});",
                    JsResultCallback(2)
                )
            }
        }

        /**
         * Only codes -2, -8 and -6 show the banner, and only when a WebView is given. The banner
         * is added once to the WebView's grandparent and found again by id, so repeated errors
         * reuse one view. Its click handler and message are reset on every call.
         */
        fun showErrorBanner(
            view: WebView?,
            errorCode: Int?,
            message: String?
        ) {
            val onBtnClick = WebViewReloadAction(view)
            if (view != null &&
                (errorCode == -2 || errorCode == -8 || errorCode == -6)) {
                view.parent?.parent?.let { parent ->
                    when (parent) {
                        is ViewGroup -> {
                            // The error banner is tagged with id 1300001 and reused once added
                            val errorView = parent.childViews().find { it.id == 1300001 } ?: LayoutInflater
                                .from(parent.context)
                                .inflate(R.layout.layout_error_search, null)
                                .apply {
                                    id = 1300001
                                    // Fills the container (-1 in both dimensions) and leaves a
                                    // bottom margin computed by MiscUtils2 from 59.
                                    val layoutParams = ViewGroup.MarginLayoutParams(-1, -1).apply {
                                        bottomMargin = MiscUtils2.convertDimension(
                                            "getDisplayMetrics(...)",
                                            1,
                                            59.0f
                                        ).toInt()
                                    }
                                    parent.addView(this, layoutParams)
                                }

                            errorView.findViewById<View>(R.id.button_search)
                                .setOnClickListener(
                                    SwitchClickListener(onBtnClick, 10)
                                )
                            errorView.findViewById<TextView>(R.id.error_message_text)
                                .text = message

                            errorView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        /**
         * True means the WebView must not load the URL. An intent URL is parsed, restricted to
         * browsable activities with component and selector cleared, and started only if some
         * activity resolves it; it is claimed either way. A parse failure falls through to the
         * checks below.
         */
        fun handleExternalUrl(view: WebView, url: String): Boolean {
            try {
                if (url.startsWith("intent://")) {
                    try {
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                            addCategory(Intent.CATEGORY_BROWSABLE)
                            component = null
                            selector = null
                        }.also { intent ->
                            if (AppContext.get().packageManager.queryIntentActivities(intent, 0).isNotEmpty()
                            ) {
                                AppContext.get().startActivity(intent)
                            }
                        }
                        return true
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                if (url.startsWith("fb://") || url.startsWith("snssdk1180://")) {
                    return true
                }
                if (!url.startsWith("http")) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return if (URLUtil.isNetworkUrl(url)
                || URLUtil.isFileUrl(url)
                || URLUtil.isAboutUrl(url)
                || URLUtil.isDataUrl(url)
                || URLUtil.isJavaScriptUrl(url)
            ) {
                false
            } else {
                view.stopLoading()
                true
            }
        }
    }

    /**
     * WebView calls this off the main thread, so the script injection, which touches the WebView,
     * is launched on the main scope. The request itself goes to a background coroutine, and the
     * default response lets the WebView load it normally.
     */
    override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest?): WebResourceResponse? {
        val injector = javaScriptInject
        val url = request?.url?.toString()
        CoroutineScopes.main().launch(block = InjectScriptsCoroutine(webView, injector, url))

        scope.launch(block = WebRequestInterceptor(this, request, webView))
        return super.shouldInterceptRequest(webView, request)
    }

    /**
     * Without a WebView it returns at once; otherwise the default handling applies, which cancels
     * the load on any SSL error.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (view == null) return
        super.onReceivedSslError(view, handler, error)


    }
}
