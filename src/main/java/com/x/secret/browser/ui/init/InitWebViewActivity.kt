/*
 * Shows one URL in a WebView screen and can pass the user on to MainActivity when the screen is
 * left. start and its aliases launch and show pass the URL and a hand-over flag as extras.
 * initData reads them back, preferring a saved URL after recreation, titles two fixed legal pages,
 * configures the WebView and loads the page. The overridden finish is where the hand-over happens,
 * and onDelayedFinish clears the flag so the next finish really closes the screen. checkNetwork
 * switches between the page and a no-network panel whose Reload button runs the check again.
 */
package com.x.secret.browser.ui.init

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.bridge.addStatusBarColor
import app.bridge.ensureStatusBarContrast
import app.bridge.hide
import app.bridge.setOnClick
import app.bridge.show
import app.bridge.statusBarHeight
import app.browser.init.BrowserChromeClient
import app.browser.init.BrowserDownloadListener
import app.browser.init.DelayedFinishTask
import app.browser.init.delayedWebViewInit
import app.core.CreateBookmarkFolderViewModel
import app.display.TextScale
import app.lifecycle.BaseActivity
import app.push.WifiStateChecker
import app.push2.PushNotifier2
import app.context.AppContext
import app.ui.binding.ConstraintPairBinding
import app.ui.binding.DownloadTabCallback
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.launch

class InitWebViewActivity : BaseActivity<DownloadTabCallback, CreateBookmarkFolderViewModel>() {

    companion object {
        /** Opens [url] in this viewer; with [toMain], leaving it goes on to MainActivity. */
        @JvmStatic
        fun start(context: android.content.Context, url: String, toMain: Boolean) {
            val intent = Intent(context, InitWebViewActivity::class.java)
            intent.putExtra("intent_welcome_url", url)
            intent.putExtra("intent_welcome_to_main", toMain)
            // Any context that is not an Activity, such as an application context, needs
            // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: android.content.Context, url: String, toMain: Boolean) = start(context, url, toMain)

        @JvmStatic
        fun show(context: android.content.Context, url: String, toMain: Boolean) = start(context, url, toMain)

        /** The finish that follows the hand-over to MainActivity, without handing over again. */
        @JvmStatic
        fun onDelayedFinish(activity: InitWebViewActivity) {
            // Clearing the flag first makes the overridden finish take the super.finish path, so
            // MainActivity is not started a second time.
            activity.welcomeToMain = false
            activity.finish()
        }
    }

    private var welcomeUrl: String? = null
    var showTitle = true

    private lateinit var newsNoNetworkBinding: ConstraintPairBinding

    private val externalSchemes = arrayOf(
        "market://",
        "mailto:",
        "tel:"
    )

    private var pendingUrls: ArrayList<String>? = null

    override fun finish() {

        // When the flag is set and the user is not logged in, MainActivity starts and
        // DelayedFinishTask runs in lifecycleScope; returning skips super.finish, so this screen
        // stays open for now. A logged-in user, or a false flag, finishes at once.
        if (welcomeToMain) {
            if (!AppContext.isLoggedIn()) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("KEY_WEB", true)
                startActivity(intent)
                lifecycleScope.launch { DelayedFinishTask(this@InitWebViewActivity).run() }
                return
            }
        }

        super.finish()
    }

    override fun createBinding(): DownloadTabCallback {
        return DownloadTabCallback.inflate(layoutInflater)
    }

    override fun createViewModel(): CreateBookmarkFolderViewModel {
        return ViewModelProvider(this).get(CreateBookmarkFolderViewModel::class.java)
    }

    override fun initViews() {
        binding.ivTitleBack.setOnClick {
            // onReady destroys the WebView before finish, so the page stops loading even when
            // finish is deferred for the hand-over.
            onReady()
            this.finish()
        }

        checkNetwork()
    }

    override fun onBackPressed() {
        // Back walks the page history first; only with no earlier page does the default handling
        // run, and that calls the overridden finish.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shows the progress bar while a page loads, hides it when loading ends, and stores the
     * finished URL as the view's tag.
     */
    private fun webViewClient(): WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            binding.pbProgress.show()
        }

        override fun onPageFinished(view: WebView, url: String) {
            binding.pbProgress.hide()
            view.setTag(url)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the URL is saved; welcomeToMain is read again from the launching intent, which is
        // kept across recreation.
        welcomeUrl?.let { outState.putString("intent_welcome_url", it) }
    }

    private var welcomeToMain = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        window.addStatusBarColor(ContextCompat.getColor(applicationContext, R.color.white))
        binding.layTitle.setPadding(0, statusBarHeight, 0, 0)
        window.ensureStatusBarContrast(PushNotifier2.isDarkMode().not())
        // A saved URL wins over the intent extra, so a recreated screen reloads the same page;
        // with neither, welcomeUrl stays null and nothing is loaded.
        welcomeUrl = savedInstanceState?.getString("intent_welcome_url")
            ?: intent.getStringExtra("intent_welcome_url")
        welcomeToMain = intent.getBooleanExtra("intent_welcome_to_main", false)
        // The two fixed legal pages get a localized title and showTitle false; every other URL
        // sets showTitle true and leaves the title view untouched.
        when (welcomeUrl) {
            "https://legal.example/privacy-policy.html" -> {
                showTitle = false
                binding.tvTitle.text = getString(R.string.main_privacy_policy)
            }
            "https://legal.example/terms-service.html" -> {
                showTitle = false
                binding.tvTitle.text = getString(R.string.main_terms_of_service_title)
            }
            else -> {
                showTitle = true
            }
        }

        binding.webView.webViewClient = webViewClient()
        binding.webView.settings.let { s ->
            WebView.setWebContentsDebuggingEnabled(false)

            s.javaScriptEnabled = true
            s.javaScriptCanOpenWindowsAutomatically = true
            s.databaseEnabled = true
            s.domStorageEnabled = true
            s.cacheMode = WebSettings.LOAD_DEFAULT
            s.defaultTextEncodingName = "UTF-8"
            s.loadWithOverviewMode = true

            // 以下设置：支持缩放（打开后双指对视图区进行缩放）
            s.mediaPlaybackRequiresUserGesture = true
            // Compatibility mode lets a secure page load some insecure subresources; file URLs are
            // refused below while content URIs stay allowed.
            s.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            s.setSupportZoom(true)      // 支持缩放
            s.useWideViewPort = true    // 将图片调整到适合webview的大小
            s.displayZoomControls = false      // 隐藏原生的缩放控件
            s.builtInZoomControls = true  // 支持缩放
            s.allowContentAccess = true
            s.allowFileAccess = false
            // Text zoom is a percentage: a scale of 1.25 gives 125.
            s.setTextZoom(
                (TextScale.getScale() * 100).toInt()
            )
        }

        binding.webView.setDownloadListener(BrowserDownloadListener(this))
        binding.webView.setWebChromeClient(BrowserChromeClient(this))

        welcomeUrl?.let { binding.webView.loadUrl(it) }
    }

    override fun onReady() {
        // Tears the WebView down; any Throwable is printed and swallowed so the finish that
        // follows still runs.
        try {
            binding.webView.let {
                it.stopLoading()
                it.clearHistory()
                it.clearCache(true)
                it.removeAllViews()
                it.destroy()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    fun checkNetwork() {
        if (WifiStateChecker.isConnected(this)) {
            // network ok
            showContent()
        } else {
            // network err
            if (!::newsNoNetworkBinding.isInitialized) {
                // ViewStub.inflate works only once, so the panel's binding is made on the first
                // offline check and reused after that.
                newsNoNetworkBinding = ConstraintPairBinding.bind(binding.vsNoNetwork.inflate())
                newsNoNetworkBinding.content.tvReload.setOnClick {
                    // try init web view again
                    checkNetwork()
                }
            }

            newsNoNetworkBinding.secondaryLayout.show()

            lifecycleScope.launch { delayedWebViewInit() }
        }
    }

    /**
     * Resumes the WebView and shows the page area; the no-network panel is hidden only if it was
     * ever inflated.
     */
    fun showContent() {
        binding.webView.onResume()
        binding.contentLayout.show()
        if (::newsNoNetworkBinding.isInitialized) {
            newsNoNetworkBinding.secondaryLayout.hide()
        }
    }
}
