/*
 * Wraps one WebView that the constructor creates and configures; if creation fails, webView stays
 * null and later calls do nothing. configureWebView wires the lazily built VideoWebClient,
 * BrowserChromeClient, JsBridge and the download, find, long-click and touch listeners back to
 * this wrapper. applyCachePolicy switches storage, cache and history together for private tabs.
 * attachTo moves the finished view into a refresh layout.
 */
package app.ellerio

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.view.GestureDetector
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.background.TabManager
import app.core.KeyValueStore
import app.gesture.SwipeGestureListener
import app.browser.init.TouchListener
import display.TextScale
import app.context.AppContext
import listeners.WebLongClickListener

class BrowserView(context: Context) {

    companion object {
        var enabled: Boolean = false
        /**
         * Eleven text zoom steps from 0.8 to 1.8 in tenths.
         */
        val zoom: Array<Float> =
            arrayOf(0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f)

        /** The text zoom steps under the name the touch handling reads. */
        val zoomLevels: Array<Float> get() = zoom
    }

    var settingsHolder: TabUiCallbacks? =null
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    val handler = android.os.Handler(Looper.getMainLooper())
    /**
     * Deferred so that ScriptLoader reads webView only when first needed. The first read comes
     * from configureWebView, after the constructor has assigned webView, so the loader gets the
     * created view.
     */
    private val scriptLoaderLazy = context.run {

        lazy { ScriptLoader(webView) }


    }
    val chromeClient = BrowserChromeClient()
    /**
     * Built on first access, which is the client assignment in configureWebView. JsBridge also
     * reads its pageUrl and requestedPaths.
     */
    val webViewClient by lazy {
        VideoWebClient(
            scriptLoaderLazy.value
        )
    }
    var webView: WebView? = null

    /**
     * Any failure while creating or configuring the WebView is swallowed, so webView may be null
     * or only partly set up. The members below all tolerate a null view.
     */
    init {
        try {
            webView = WebView(context)
            configureWebView()

            webView?.setBackgroundColor(0)
        } catch (localThrowable: Throwable) {
        }
    }

    /**
     * Returns without effect when the WebView was never created.
     */
    fun configureWebView() {
        var browserWebView = webView ?: return
        try {
            val settings = browserWebView.settings
            WebView.setWebContentsDebuggingEnabled(false)

            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.defaultTextEncodingName = "UTF-8"
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            settings.loadWithOverviewMode = true
            settings.blockNetworkImage = false
            settings.mediaPlaybackRequiresUserGesture = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.savePassword = false
            settings.saveFormData = false
            // Passing the private-mode flag here turns off caching and history for secret tabs;
            // see applyCachePolicy.
            applyCachePolicy(TabManager.secretMode)
            settings.setSupportZoom(true)
            settings.allowContentAccess = true
            settings.setAllowFileAccess(true)
            settings.setAllowFileAccessFromFileURLs(false)
            settings.setAllowUniversalAccessFromFileURLs(false)
            settings.useWideViewPort = true
            settings.displayZoomControls = false
            settings.builtInZoomControls = true
            // Converts the TextScale factor to a percent; for example, a scale of 1.5 gives 150.
            settings.textZoom = (TextScale.getScale() * 100).toInt()

            // Strip the WebView marker from the user agent
            val userAgent = browserWebView.settings.userAgentString?.replace("; wv", "")
                ?: run {
                    // When the settings report no agent, this falls back to the platform default,
                    // then to the http.agent system property.
                    val defaultUserAgent: String = try {
                        WebSettings.getDefaultUserAgent(AppContext.getContext())
                    } catch (e: Exception) {
                        System.getProperty("http.agent")
                    }
                    defaultUserAgent.replace("; wv", "")
                }
            browserWebView.settings.userAgentString = userAgent
            // Only a non-empty agent is handed to KeyValueStore together with the key
            // KEY_WEBVIEW_AGENT.
            if (!TextUtils.isEmpty(userAgent)) {
                KeyValueStore.putValueByKey(userAgent, "KEY_WEBVIEW_AGENT")
            }


            browserWebView.apply {
                setDownloadListener(DownloadStartListener(this@BrowserView))
                webViewClient = this@BrowserView.webViewClient
                webChromeClient = chromeClient
                setOnLongClickListener(WebLongClickListener(this@BrowserView, this))
                importantForAutofill =
                    WebView.IMPORTANT_FOR_AUTOFILL_YES
                isHorizontalScrollBarEnabled = false
                isScrollbarFadingEnabled = true
                setSaveEnabled(true)
                isFocusableInTouchMode = true
                isFocusable = true
                isAnimationCacheEnabled = false
                isAlwaysDrawnWithCacheEnabled = false
                setDrawingCacheEnabled(true)
                overScrollMode = WebView.OVER_SCROLL_NEVER
                setNetworkAvailable(true)
                setLayerType(2, null)

                CookieManager.getInstance()
                    .setAcceptThirdPartyCookies(this, true)

                setInitialScale(100)
                // Exposes JsBridge to page scripts as window.JsInterface. Only its
                // @JavascriptInterface methods can be called from the page.
                addJavascriptInterface(
                    JsBridge(this@BrowserView),
                    "JsInterface"
                )
                setFindListener(FindResultListener(this@BrowserView))
                // Inside this apply the receiver is the GestureDetector, so setOnTouchListener
                // resolves to the WebView. It installs there a TouchListener that is given the
                // detector.
                GestureDetector(context, SwipeGestureListener(this@BrowserView, 1)).apply {
                    setOnTouchListener(
                        TouchListener(
                            this, 1
                        )
                    )
                }
            }


        } catch (e: Throwable) {
        }
    }


    /**
     * A true argument (private mode) disables history in the chrome client, turns off the database
     * and forces LOAD_NO_CACHE. False restores default caching. In both cases the cache is cleared
     * first and DOM storage stays on.
     */
    fun applyCachePolicy(cacheEnabled: Boolean) {
        webView?.clearCache(true)
        chromeClient.historyDisabled = cacheEnabled
        webView?.settings?.run {

            if (!cacheEnabled) {
                databaseEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
            } else {
                databaseEnabled = false
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            domStorageEnabled = true
        }


    }

    /**
     * A View can have only one parent, so the WebView is first removed from its current container.
     * Without this, addView would throw for a view that is still attached elsewhere.
     */
    fun attachTo(bindViewGroup: SwipeRefreshLayout) {
        webView?.apply {
            (parent as? ViewGroup)?.run {
                removeView(this@apply)
            }
        }


        // 保留原有 LayoutParams 或新建
        val lp = webView?.run {
            layoutParams
        } ?: ViewGroup.LayoutParams(-1, -1)

        // 更新宽高
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT

        // 添加到新容器
        webView?.let { wv ->
            bindViewGroup.addView(wv, lp)
        }
    }


}
