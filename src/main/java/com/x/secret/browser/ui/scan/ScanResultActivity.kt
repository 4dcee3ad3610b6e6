/*
 * Shows the result of one scanned code in one of three layouts, chosen by the FOCUS_TYPE intent
 * extra: a barcode with spaced digits, a link, or plain text, each with a three-column grid of
 * actions. initData reads the extras, fills the header and preview, and builds the adapter.
 * initViews starts result observation and wires the back button. The copy, print, search and share
 * methods each log an event and pass their work to runWithAd, which either shows a dialog and
 * hands the action to a delayed coroutine, or runs it at once. A banner reload runs on each
 * resume, and bannerAd and sharedBitmap are released in onDestroy.
 */
package com.x.secret.browser.ui.scan

import app.core.DismissDialogDelayed
import app.core.KeyValueStore
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.datastore.DeferredAction
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog
import app.lifecycle.ViewModelHolder
import java.text.SimpleDateFormat
import java.util.Locale
import app.ui.binding.ResultImageBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import app.scan.BannerLoadedCoroutine
import app.scan.BannerVisibilityUpdater
import app.scan.LoadQrBitmap
import app.scan.ObserveResultCoroutine
import app.scan.ResultPollLoop
import app.scan.ScanItemAdapter
import app.scan.ScanResultAction
import app.scan.ScanResultCallback
import app.scan.ScanResultItem
import app.scan.ScanResultItemClickListener
import app.scan.WebSearchAction
import app.analytics.AnalyticsReporter
import app.util.CursorUtil
import app.bridge.setSafeClickListener
import app.ads2.AdManager
import app.math2.MiscUtils
import app.ui.callbacks.ViewCallbackLambda
import app.push2.PushNotifier2 as UiMode
import app.coroutines.CoroutineScopes
import app.ads3.BidAdBase

class ScanResultActivity : BaseActivity<ResultImageBinding, ViewModelHolder>() {

    companion object {
        /**
         * Kept in the companion so it outlives any one instance; onDestroy recycles it if it is
         * not already recycled, so a later reader must check isRecycled before drawing it.
         */
        @JvmField
        var sharedBitmap: Bitmap? = null

        /**
         * Static entry point that only forwards to the instance's restartLoadJob; it suspends, so
         * callers need a coroutine.
         */
        @JvmStatic
        suspend fun ensureLoadJob(activity: ScanResultActivity) = activity.restartLoadJob()
    }

    suspend fun ensureLoadJob() = restartLoadJob()

    /**
     * Last non-null banner returned by AdManager.loadBanner; a reload that returns null leaves it
     * in place, and onDestroy destroys it.
     */
    var bannerAd: BidAdBase? = null
    @JvmField
    var pendingAction: (() -> Unit)? = null
    /**
     * Read once in initData; when true it replaces the barcode value and preview, skips the
     * KeyValueStore write, and switches every analytics event to the demo names.
     */
    var demoMode = false
    var isRefreshing = false
    /** Set when the PDF print check fails below API 28 (SavePdfAndPrintFunction); no banner loads after that. */
    @JvmField
    var adShown = false

    var attachedContext: Context? = null

    override fun attachBaseContext(newBase: Context?) {
        // Stored before super.attachBaseContext, so it holds exactly the context passed in.
        attachedContext = newBase
        super.attachBaseContext(newBase)
    }

    /**
     * Each branch finishes the activity and returns early when its required extra is null or
     * empty, so none of the later setup for that branch runs.
     */
    override fun initData(savedInstanceState: Bundle?) {
        demoMode = intent.getBooleanExtra("wekjskudilfsdfsd", false)
        // This flag is written only for real scans, never in demo mode.
        if (!demoMode) KeyValueStore.putValue(true, "ASFERGGHRT")

        val isDarkMode = UiMode.isDarkMode()
        CursorUtil.setLightStatusBar(window, !isDarkMode)
        CursorUtil.setStatusBarColor(this, getColor(R.color.md_theme_surfaceContainer))
        // Top padding equals the status bar height, so the content starts below the bar whose
        // colour is set just above.
        binding.root.setPadding(0, CursorUtil.getStatusBarHeight(), 0, 0)

        if (demoMode) {
            AnalyticsReporter.trackEvent("XB_QR_Demo_Cola_Result")
        } else {
            AnalyticsReporter.trackEvent("XB_QR_Show_Result")
        }

        // This is the time the screen was built, not the time the code was scanned, formatted as
        // year.month.day hour:minute in the device locale.
        val time = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis())
        binding.tvTime.text = time

        binding.rvFunctions.layoutManager = GridLayoutManager(this, 3)
        // Any value other than 1 or 2, including the default 0, falls through to the text branch.
        val focusType = intent.getIntExtra("FOCUS_TYPE", 0)

        when (focusType) {
            2 -> {
                var focusText = intent.getStringExtra("FOCUS_TEXT")
                // In demo mode the extra is ignored, so the empty check below can never end a demo
                // launch.
                if (demoMode) focusText = "Coca-Cola"

                if (focusText.isNullOrEmpty()) {
                    finish()
                    return
                }

                val qrContent = if (demoMode) "5449000009067" else focusText

                binding.tvTitle.setText(R.string.title_part)
                binding.ivTitleIcon.setImageResource(R.drawable.ic_product)

                // 条形码 + 文本显示
                binding.llBarcode.visibility = View.VISIBLE
                binding.tvContent.visibility = View.GONE
                // Digits are spaced for reading, so a value 123 becomes "1 2 3"; qrContent is
                // already known to be non-empty here, so the empty fallback never applies.
                binding.tvBarcode.text = qrContent?.toCharArray()?.joinToString(" ") ?: ""
                showPreview(if (demoMode) "5449000009067" else focusText)

                // Six entries, two of which are built from flags rather than a label and icon; the
                // demo flag is passed only to the first of those two.
                val items = arrayListOf(
                    ScanResultItem(R.string.recognize_item1, R.drawable.ic_product_name),
                    ScanResultItem(is_barcode = true, demo = demoMode),
                    ScanResultItem(is_barcode_text = true),
                    ScanResultItem(R.string.share, R.drawable.ic_ask_more),
                    ScanResultItem(R.string.copy, R.drawable.ic_question),
                    ScanResultItem(R.string.search_for_more, R.drawable.ic_search)
                )
                val adapter = ScanItemAdapter(items)
                // The last argument tags the content kind for the listener: 0 in this branch, 2
                // for links and 1 for text.
                adapter.setOnItemClickListener(ScanResultItemClickListener(this, focusText, 0))
                binding.rvFunctions.adapter = adapter
            }   // Barcode

            1 -> {
                val focusUrl = intent.getStringExtra("FOCUS_URL")
                if (focusUrl.isNullOrEmpty()) {
                    finish()
                    return
                }

                // 链接文本显示
                binding.llBarcode.visibility = View.GONE
                binding.tvContent.visibility = View.VISIBLE

                binding.tvTitle.setText(R.string.title_link)
                binding.ivTitleIcon.setImageResource(R.drawable.ic_link)

                binding.tvContent.text = focusUrl
                binding.tvContent.setTextColor(ContextCompat.getColor(this, R.color.blue))
                binding.tvContent.movementMethod = ScrollingMovementMethod()
                // The underline flag is ORed into the existing flags so that other paint flags
                // stay set.
                binding.tvContent.paintFlags = binding.tvContent.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // Taps on the link text itself go through their own callback, separate from the
                // grid's item listener.
                binding.tvContent.setSafeClickListener(ViewCallbackLambda(19, this, focusUrl))
                showPreview(focusUrl)
                val items = arrayListOf(
                    ScanResultItem(R.string.open_website, R.drawable.ic_browser),
                    ScanResultItem(R.string.copy, R.drawable.ic_question),
                    ScanResultItem(R.string.share, R.drawable.ic_ask_more),
                    ScanResultItem(R.string.search_for_more, R.drawable.ic_search)
                )
                val adapter = ScanItemAdapter(items)
                adapter.setOnItemClickListener(ScanResultItemClickListener(this, focusUrl, 2))
                binding.rvFunctions.adapter = adapter
            }   // Link

            else -> {
                val focusText = intent.getStringExtra("FOCUS_TEXT")
                if (focusText.isNullOrEmpty()) {
                    finish()
                    return
                }

                // 文本显示
                binding.llBarcode.visibility = View.GONE
                binding.tvContent.visibility = View.VISIBLE

                binding.tvTitle.setText(R.string.title_text)
                binding.ivTitleIcon.setImageResource(R.drawable.ic_text)

                binding.tvContent.movementMethod = ScrollingMovementMethod()
                binding.tvContent.text = focusText
                showPreview(focusText)

                val items = arrayListOf(
                    ScanResultItem(R.string.recognize_item1, R.drawable.ic_product_name),
                    ScanResultItem(R.string.copy, R.drawable.ic_question),
                    ScanResultItem(R.string.share, R.drawable.ic_ask_more),
                    ScanResultItem(R.string.search_for_more, R.drawable.ic_search)
                )
                val adapter = ScanItemAdapter(items)
                adapter.setOnItemClickListener(ScanResultItemClickListener(this, focusText, 1))
                binding.rvFunctions.adapter = adapter
            }   // Text
        }
    }

    /**
     * Cancels and waits for any running poll loop before starting a new one, so this method never
     * leaves two of its loops running; the new job is tied to lifecycleScope and ends with the
     * activity.
     */
    suspend fun restartLoadJob() {
        loadJob?.cancelAndJoin()
        loadJob = lifecycleScope.launch(block = ResultPollLoop(this, null))
    }

    /**
     * Demo mode sets a bundled image synchronously; otherwise the preview is left to LoadQrBitmap
     * in lifecycleScope, so it finishes after this returns, or is cancelled if the activity is
     * destroyed first.
     */
    fun showPreview(s: String?) {
        if (demoMode) {
            binding.ivUsePic.visibility = View.VISIBLE
            binding.ivUsePic.setImageResource(R.mipmap.coca)
        } else {
            lifecycleScope.launch(block = LoadQrBitmap(this, s, null))
        }
    }

    /**
     * The four action methods share one pattern: log the event with a fixed label, then pass the
     * work to runWithAd, which may run it at once, defer it, or not run it.
     */
    fun copyText(text: String) {
        val eventName = if (demoMode) "XB_QR_Demo_Cola_Result_Function" else "XB_QR_Result_Function"
        AnalyticsReporter.trackEventWithArg(eventName, "Copy")
        runWithAd(ScanResultAction(this, text, 0))
    }

    fun printText(text: String) {
        val eventName = if (demoMode) "XB_QR_Demo_Cola_Result_Function" else "XB_QR_Result_Function"
        AnalyticsReporter.trackEventWithArg(eventName, "Print")
        runWithAd(ScanResultAction(this, text, 1))
    }

    fun searchOnGoogle(text: String) {
        val eventName = if (demoMode) "XB_QR_Demo_Cola_Result_Function" else "XB_QR_Result_Function"
        AnalyticsReporter.trackEventWithArg(eventName, "Google")
        runWithAd(WebSearchAction(text, 1))
    }

    fun shareText(text: String) {
        val eventName = if (demoMode) "XB_QR_Demo_Cola_Result_Function" else "XB_QR_Result_Function"
        AnalyticsReporter.trackEventWithArg(eventName, "Share")
        runWithAd(ScanResultAction(this, text, 2))
    }

    var loadJob: Job? = null

    val focusType: Int = -1

    var lastTime = 0L

    /**
     * MiscUtils.adDialogShowing is a shared flag; while it is true, this method does nothing, and
     * the given action is never run.
     */
    fun runWithAd(action: () -> Unit) {
        val isLoaded = AdManager.isInterstitialReady(this, "Ad_QR_Btn_Insert", disableLoading = true)
        val timeoutAction = DeferredAction(7, this, action)

        if (!MiscUtils.adDialogShowing) {
            // The dialog goes into a Ref.ObjectRef holder so that the coroutine launched below can
            // reach it.
            val holder = Ref.ObjectRef<ErrorDialog>()
            if (isLoaded) {
                MiscUtils.adDialogShowing = true
                holder.element = ErrorDialog(this).apply {
                    showError = false
                    // If show throws, the flag is reset, but the delayed coroutine is still
                    // launched with the callback below.
                    try {
                        this.show()
                    } catch (e: Throwable) {
                        MiscUtils.adDialogShowing = false
                    }
                }

                // This runs in the application scope rather than lifecycleScope, so the delayed
                // call is not cancelled when this activity is destroyed.
                CoroutineScopes.appScope().launch(block = DismissDialogDelayed(holder, { timeoutAction.invoke() }, null))
            } else {
                // No dialog was shown, so the flag is cleared and the action runs straight away.
                MiscUtils.adDialogShowing = false
                timeoutAction.invoke()
            }
        }
    }

    override fun createViewModel(): ViewModelHolder {
        return ViewModelProvider(this).get(ViewModelHolder::class.java)
    }

    override fun createBinding(): ResultImageBinding {
        return ResultImageBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        lifecycleScope.launch(block = ObserveResultCoroutine(this, null))
        binding.ivTitleBack.setSafeClickListener(ScanResultCallback(this, 1))
    }

    override fun onDestroy() {
        // Errors from recycling the bitmap are swallowed, so the banner is still destroyed and
        // super.onDestroy still runs.
        try {
            with(sharedBitmap) {
                if ( this != null && !this.isRecycled ) {
                    this.recycle()
                }
            }
        } catch (e: Throwable) {
        }

        bannerAd?.let {
            it.destroy()
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Every resume retries the banner with adLevel set to false.
        updateBanner(false)

    }

    /**
     * The checks run in order. A USER_LEVEL above 0 hides the banner. If the application is not
     * yet initialized, or adShown is set, the method returns and leaves visibility as it was.
     */
    fun updateBanner(adLevel: Boolean) {
        val level = KeyValueStore.getInt("USER_LEVEL", 0)
        if (level > 0) {
            binding.rlBanner.visibility = View.GONE
            return
        }
        if (!BaseApplication.isInitialized) {
            return
        }
        if (adShown) return

        binding.rlBanner.visibility = View.VISIBLE
        with(binding.rlBanner) {
            val newBanner = AdManager.loadBanner(
                this@ScanResultActivity,
                this,
                "Ad_QR_Result_Banner",
                adLevel,
                BannerVisibilityUpdater(this@ScanResultActivity, 2)
            )
            // A null result keeps the earlier banner, so the container stays visible whenever any
            // banner was loaded before.
            if (newBanner != null) {
                bannerAd = newBanner
            }
            val shouldShow = bannerAd != null
            binding.rlBanner.visibility =
                if (shouldShow) View.VISIBLE else View.GONE
        }

        // This coroutine is launched on every call that gets this far, even when bannerAd is still
        // null.
        lifecycleScope.launch(block = BannerLoadedCoroutine(this, null))
    }

}
