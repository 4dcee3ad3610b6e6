/*
 * Runs a junk-cleaning screen in two stages: initData sets up the status bar, click handlers,
 * Lottie lifecycle bindings and a placeholder list, and initViews starts the background colour
 * sweep, staggers the intro rows and launches ScanResultTask or ScanRetryTask on the view model
 * scope. The OnGarbageCallBack overrides update the same binding in place: they show the scanning
 * state, grow the running total, swap the looping animations and report the chosen size.
 * showScanResult then swaps the scanning header for the result list. The running total lives in
 * the tag of tvSize, and back-press handling depends on CleanerState.status.
 */
package com.x.secret.browser.ui.garbage.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.R
import app.datastore.DeferredAction
import ads.AdManager
import app.analytics.AnalyticsReporter
import util.SizeTextUtil
import app.lifecycle.BaseActivity
import app.ui.callbacks.ViewCallbackLambda
import cleaner.CleanStatus
import garbage.CleanerState
import cleaner.OnGarbageCallBack
import app.snapshot.DispatchLambda
import androidx.core.content.ContextCompat
import app.storage.StoragePaths
import app.coroutines.CoroutineScopes
import app.ui.binding.ActivityGarbageBinding
import app.dialog.ConfirmDialog
import app.files.GarbageItem
import app.bridge.ViewExtensions
import app.bridge.formatSize
import app.bridge.sizeText
import font.TypefaceUtils
import app.garbage.ui.delaySuspend
import app.garbage.ui.GarbageActionTask
import garbage.GarbageAdapter
import app.garbage.ui.GarbageItemAnimator
import garbage.GarbageItemClickListener
import app.garbage.ui.GarbageLayoutListener
import garbage.GarbageRefreshCallback
import app.garbage.ui.syncHelperName
import app.garbage.ui.HideViewRunnable
import app.garbage.ui.revealItem
import app.garbage.ui.LaunchCleanAction
import app.garbage.ui.syncServiceName
import listeners.ColorUpdateListener
import androidx.lifecycle.ViewModelProvider
import runnables.UpdateSizeRunnable
import app.util.CursorUtil
import app.core.KeyValueStore
import viewmodel.CleanerViewModel
import viewmodel.ScanResultTask
import viewmodel.ScanRetryTask
import app.core3.PushNotifier
import app.core3.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Every callback override first returns if isActivityGone() is true, so a late call after the
 * screen is finished touches no views.
 */
class GarbageActivity : BaseActivity<ActivityGarbageBinding, CleanerViewModel>(), OnGarbageCallBack {

    var layoutManager: LinearLayoutManager? = null
    /**
     * Holds the placeholder set in initData until showScanResult replaces it with an adapter
     * filled from CleanerState.garbageGroups.
     */
    var adapter: GarbageAdapter? = null
    var itemAnimator: GarbageItemAnimator? = null
    /**
     * Kept so showCleanResult can dismiss a back-press confirmation that is still visible when
     * cleaning ends.
     */
    var dialog: ConfirmDialog? = null

    /**
     * Stays UNKNOWN unless the launching intent carries "ex_key_from"; a PUSH value triggers the
     * extra helper sync in initViews.
     */
    var source: GarbageItem = GarbageItem.UNKNOWN
    /**
     * Set once in initViews; it picks the colour-sweep duration and which scan task is launched.
     */
    var isRecentlyCleaned: Boolean = false
    @JvmField
    var progress: Int = 0

    companion object {
        const val INITIAL_STATE = 0
    }

    /** How far the list scrolls before the header collapses (GarbageLayoutListener sets it). */
    var motionOffset: Int = 0

    /** The scan found more junk: its size is added to the shown total. */
    fun onScanSizeChanged(size: Long) = addToTotalSize(size)

    /** A row's (de)selection changed the chosen size: the button and size texts follow it. */
    fun changeChooseTrashSize(trashSize: Int, size: String, unit: String) = updateCleanSize(trashSize, size, unit)

    /**
     * Suspends, so it must run in a coroutine. It slides the size header and bottom card up by
     * their own heights while fading them over 500 ms, and moves llScan up by both heights
     * combined. Then it waits the same 500 ms so the animations finish before the views are hidden
     * and the list is shown.
     */
    suspend fun showScanResult(totalSize: Long) {
        val scanBinding = this.binding
        SizeTextUtil.stopLottie(scanBinding.lottieLine, this)
        val header = scanBinding.clSizeInfo
        header.animate().alpha(0f).translationY(-header.height.toFloat()).setDuration(500L)
            .withEndAction(HideViewRunnable(scanBinding, 0))
        val cardBottom = scanBinding.cardBottom
        cardBottom.animate().alpha(0f).translationY(-cardBottom.height.toFloat()).setDuration(500L)
            .withEndAction(HideViewRunnable(scanBinding, 1))
        val headerHeight = header.height
        scanBinding.llScan.animate().translationY(-(cardBottom.height + headerHeight).toFloat())
            .setDuration(500L)
        SizeTextUtil.stopLottie(scanBinding.lottiePop, this)
        (scanBinding.clCollapsing.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 1
        // Matches the 500 ms animations above; switching visibility earlier would cut them off.
        delay(500L)

        scanBinding.tvScanDone.visibility = View.VISIBLE
        scanBinding.llScan.visibility = View.GONE
        this.binding.recycler.visibility = View.VISIBLE
        // GarbageLayoutListener is what sets motionOffset once the recycler has been laid out.
        this.binding.recycler.viewTreeObserver.addOnGlobalLayoutListener(GarbageLayoutListener(this))
        this.itemAnimator?.listener = GarbageRefreshCallback(this)
        // A fresh adapter replaces the placeholder from initData and reads its groups from the
        // shared CleanerState. The item animator and layout manager from initData are kept.
        val garbageAdapter = GarbageAdapter()
        garbageAdapter.groups = CleanerState.garbageGroups
        garbageAdapter.onItemClick = GarbageItemClickListener(garbageAdapter, this)
        garbageAdapter.onSelectionChanged = GarbageRefreshCallback(this)
        garbageAdapter.items.clear()
        garbageAdapter.notifyDataSetChanged()
        this.adapter = garbageAdapter
        this.binding.recycler.adapter = garbageAdapter
        // A failure while loading or starting the layout animation is only printed, so the list
        // still appears, just without the entrance animation.
        try {
            val controller = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.garbage_list_layout_anim)
            this.binding.recycler.layoutAnimation = controller
            try {
                this.binding.recycler.adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            this.binding.recycler.scheduleLayoutAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val btnClean = scanBinding.btnCleanAll
        btnClean.visibility = View.VISIBLE
        btnClean.text = getString(2131820547)
        // The button stays disabled until the ad wait below is over, so it cannot be pressed while
        // resultReady is false.
        btnClean.isEnabled = false
        val info = ViewExtensions.formatSize(totalSize)
        this.binding.tvSize.text = ViewExtensions.sizeText(info)
        this.binding.tvUnit.text = info.key

        // 广告未就绪时先等待一段时间再允许清理
        val waitMillis = if (AdManager.isAdReady()) 0L else 3000L
        // With no ad ready, CleanerState.resultReady is false for the 3000 ms wait on the IO
        // dispatcher and true again afterwards. With an ad ready there is no wait and the flag is
        // left as it was.
        if (waitMillis > 0L) {
            CleanerState.resultReady = false
            withContext(Dispatchers.IO) { delaySuspend(waitMillis) }
            CleanerState.resultReady = true
        }

        this.binding.btnCleanAll.isEnabled = true
        AnalyticsReporter.trackEvent("XB_use_fun_clean_scan")
        // The button is marked selected only when the formatted size is exactly zero.
        this.binding.btnCleanAll.isSelected = info.size == 0.0
        // The label is the resource text, a space, the number and the unit joined with no
        // separators. For example, sizeText "12.5" and key "MB" give the label followed by "
        // 12.5MB".
        this.binding.btnCleanAll.text = String.format(
            Locale.ENGLISH, "%s%s%s",
            getString(2131821465), " " + ViewExtensions.sizeText(info), info.key
        )
    }

    override fun createViewModel(): CleanerViewModel {
        return ViewModelProvider(this).get(CleanerViewModel::class.java)
    }

    override fun createBinding(): ActivityGarbageBinding {
        return ActivityGarbageBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // Records when this screen was last opened, under the "show_trash_red_time" key.
        KeyValueStore.putLong(System.currentTimeMillis(), "show_trash_red_time")

        val pushAction = PushNotifier()
        // Launched on the app-wide scope, so the sync is not cancelled when this activity is
        // destroyed.
        CoroutineScopes.appScope().launch { syncServiceName(pushAction) }

        intent.getStringExtra("ex_key_from")?.let {
            // valueOf throws IllegalArgumentException for any extra that is not an exact
            // GarbageItem constant name.
            source = GarbageItem.valueOf(it)
        }
        if (GarbageItem.PUSH == source) {
            val settingsAction = SettingsFragment()
            CoroutineScopes.appScope().launch { syncHelperName(settingsAction) }
        }

        // 增加判断是否是最近完成过垃圾清理
        val lastCleanTime: Long = System.currentTimeMillis() - KeyValueStore.getLong("last_clean_trash_time", 0L)
        val isFirstClean: Boolean =
            KeyValueStore.getLong("LAST_CLEAN_LEFT", 0L) == 0L//上次最后的垃圾大小
        // Both conditions must hold. For example, a clean 60,000 ms ago with LAST_CLEAN_LEFT still
        // 0 counts as recent only when CACHE_TIMEOUT_MILLIS is above 60,000.
        this.isRecentlyCleaned =
            isFirstClean && (lastCleanTime < StoragePaths.CACHE_TIMEOUT_MILLIS) //最近完成过垃圾清理
        val colorPrimary: Int = ContextCompat.getColor(this, R.color.color_garbage_bg)
        val colorBlue: Int = ContextCompat.getColor(this, R.color.colorBlue)
        val colorGreen: Int = ContextCompat.getColor(this, R.color.colorGreen)
        val colorYellow: Int = ContextCompat.getColor(this, R.color.colorYellow)
        val colorRed: Int = ContextCompat.getColor(this, R.color.colorRed)
        // ArgbEvaluator blends through the five colours in order, each step taking an equal share
        // of the duration.
        val colorAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(), colorPrimary, colorBlue, colorGreen,
            colorYellow, colorRed
        )
        // A recent clean uses CleanerState.recentScanDuration directly. Otherwise
        // scanDurationSeconds is converted, so 8 seconds gives 8000 ms.
        colorAnimator.duration =
            if (this.isRecentlyCleaned) CleanerState.recentScanDuration else TimeUnit.SECONDS.toMillis(
                CleanerState.scanDurationSeconds.toLong()
            )
        colorAnimator.addUpdateListener(ColorUpdateListener(this, 2))
        // Ties the animator to the activity lifecycle, so the sweep does not keep running
        // independently of the screen.
        SizeTextUtil.bindAnimatorToLifecycle(animator = colorAnimator, lifecycle = this.lifecycle)
        colorAnimator.start()

        val items =
            arrayOf(this.binding.item0, this.binding.item1, this.binding.item2, this.binding.item3)
        // Delays are paired with the rows by index: item0 uses 500 ms and item3 uses 2000 ms.
        val delays = arrayOf<Long>(500L, 800L, 1500L, 2000L)
        for (index in items.indices) {
            // INVISIBLE rather than GONE keeps each row's space, so the layout does not shift as
            // rows are revealed.
            items[index].visibility = View.INVISIBLE
            this.lifecycleScope.launch { revealItem(index, delays, items) }
        }

        if (this.isRecentlyCleaned) {
            viewModel.viewModelScope.launch(block = ScanResultTask(this))
        } else {
            viewModel.viewModelScope.launch(block = ScanRetryTask(this))
        }

    }
    /**
     * Does not call super; every path either shows a confirmation dialog or calls finish()
     * directly.
     */
    override fun onBackPressed() {
        if (this.isActivityGone()) return

        when (CleanerState.status) {
            CleanStatus.SCANNING -> {
                // While scanning, back asks for confirmation, and its cancel action is
                // GarbageActionTask with code 3.
                this.dialog =
                    ConfirmDialog().apply {
                        val title1 = this@GarbageActivity.getString(R.string.list_title_text)
                        val desc1 = this@GarbageActivity.getString(R.string.scanning_tip)
                        this.setTitleAndDesc(title1, desc1)
                        val p1 = this@GarbageActivity.getString(R.string.btn_exit)
                        val p0 = this@GarbageActivity.getString(2131820851)
                        this.setButtonTexts(p0, p1)
                        this.onCancel = GarbageActionTask(this@GarbageActivity, 3)
                        // Checked again so the dialog is shown only into a fragment manager whose
                        // activity is still alive.
                        if (!this@GarbageActivity.isActivityGone()) {
                            this.show(this@GarbageActivity.supportFragmentManager)
                        }
                    }
            }

            CleanStatus.CLEANING -> {
                if (!this.isActivityGone()) {
                    this.dialog =
                        ConfirmDialog().apply {
                            val title: SpannableString
                            val i: Int

                            // The size text on screen decides the wording: a value other than the
                            // exact string "0" leads to the title that names the amount.
                            val sizeText0: String = this@GarbageActivity.binding.tvSize.text.toString()
                            if (sizeText0 != "0") {
                                // The number and unit are joined without a space, for example
                                // "12.5" and "MB" give "12.5MB".
                                val str2 = "$sizeText0${this@GarbageActivity.binding.tvUnit.text}"
                                val str3 =
                                    this@GarbageActivity.getString(R.string.secession_tip_title_view,
                                        str2)
                                title = SpannableString(str3)
                                if (!TextUtils.isEmpty(str2)) {
                                    try {
                                        // Only the first occurrence of the size inside the
                                        // formatted title is coloured. If it is not found, the
                                        // title stays plain.
                                        val indexOf: Int = str3.indexOf(str2, 0, false)
                                        if (indexOf > -1) {
                                            title.setSpan(
                                                ForegroundColorSpan(ContextCompat.getColor(
                                                    this@GarbageActivity,
                                                    R.color.white)),
                                                indexOf,
                                                indexOf + str2.length,
                                                33)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // The second button reads btn_save when there is an amount to
                                // mention and move otherwise.
                                i = R.string.btn_save
                            } else {
                                title = SpannableString(this@GarbageActivity.getString(
                                    R.string.secession_tip_title_view_move))
                                i = R.string.move
                            }

                            val title1 = this@GarbageActivity.getString(R.string.list_title_text)
                            this.setTitleAndDesc(title1, title)
                            val p0 = this@GarbageActivity.getString(R.string.keep_on)
                            val p1 = this@GarbageActivity.getString(i)
                            this.setButtonTexts(p0, p1)
                            // The confirm action gets the size string read above, not whatever
                            // tvSize shows later.
                            this.onConfirm = { DeferredAction(3, sizeText0, this@GarbageActivity).invoke() }
                            this.onCancel = GarbageActionTask(this@GarbageActivity, 5)
                            if (!this@GarbageActivity.isActivityGone()) {
                                this.show(this@GarbageActivity.supportFragmentManager)
                            }
                        }
                }
            }

            else -> finish()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Clears the page-level ad flags, so this screen's ad shown, clicked and closed state
        // starts from false.
        AdManager.pageAdShown = false
        AdManager.pageAdClicked = false
        AdManager.pageAdClosed = false
        CursorUtil.setStatusBarColor(getWindow(),
            ContextCompat.getColor(getApplicationContext(), R.color.color_garbage_bg))
        CursorUtil.setLightStatusBar(getWindow(), false)
        // Pads the root by the status bar height, so content starts below the status bar coloured
        // just above.
        this.binding.root.setPadding(0, CursorUtil.statusBarHeight(), 0, 0)

        AnalyticsReporter.trackEvent("XB_use_fun_clean")
        // The title typeface is applied only on API 28 and above; older devices keep the layout's
        // default.
        if (Build.VERSION.SDK_INT >= 28) {
            this.binding.tvTitle.setTypeface(TypefaceUtils.titleTypeface())
        }
        this.binding.ivTitleBack.let {
            ViewExtensions.setOnSingleClick(it, DispatchLambda(this@GarbageActivity, 11))
        }
        this.binding.btnCleanAll.let {
            ViewExtensions.setOnSingleClick(it, ViewCallbackLambda(11, binding, this@GarbageActivity))
        }
        // All six Lottie views are bound to the lifecycle here; showScanResult later stops
        // lottieLine and lottiePop.
        SizeTextUtil.bindLottieToLifecycle(lottieView = this.binding.lottiePop,
            activityContext = this,
            lifecycle = this.lifecycle)
        SizeTextUtil.bindLottieToLifecycle(lottieView = this.binding.lottieLine,
            activityContext = this,
            lifecycle = this.lifecycle)
        SizeTextUtil.bindLottieToLifecycle(lottieView = this.binding.lottie0,
            activityContext = this,
            lifecycle = this.lifecycle)
        SizeTextUtil.bindLottieToLifecycle(lottieView = this.binding.lottie1,
            activityContext = this,
            lifecycle = this.lifecycle)
        SizeTextUtil.bindLottieToLifecycle(lottieView = this.binding.lottie2,
            activityContext = this,
            lifecycle = this.lifecycle)
        SizeTextUtil.bindLottieToLifecycle(lottieView = this.binding.lottie3,
            activityContext = this,
            lifecycle = this.lifecycle)
        val linearLayoutManager = LinearLayoutManager(this)
        this.layoutManager = linearLayoutManager

        // The layout manager and item animator set here are reused by showScanResult; only the
        // adapter is swapped.
        this.binding.recycler.layoutManager = linearLayoutManager
        this.adapter = GarbageAdapter()
        this.binding.recycler.adapter = this.adapter
        this.itemAnimator = GarbageItemAnimator()
        this.binding.recycler.itemAnimator = this.itemAnimator
    }

    /**
     * The button is enabled only when size is not the exact string "0". The tvSize tag is not
     * changed here, so addToTotalSize continues from its own stored total.
     */
    override fun updateCleanSize(value: Int, size: String, unit: String) {
        if (isActivityGone()) return

        val hasSize = size != "0"
        this.binding.btnCleanAll.isEnabled = hasSize
        this.binding.tvSize.text = size
        this.binding.tvUnit.text = unit
        // The rest of the update is posted to the root view's queue, so it runs after this call
        // returns rather than inline.
        this.binding.root.post(UpdateSizeRunnable(this, size, unit, value))
    }

    override fun showScanningState() {
        if (this.isActivityGone()) return

        // Each stage is wrapped in its own try; any exception returns at once and leaves the views
        // as far as they had been changed.
        val root = try {
            this.binding.llScan
        } catch (e: Exception) {
            return
        }
        val btnClean = this.binding.btnCleanAll
        val isGranted = try {
            root.visibility = View.VISIBLE
            XXPermissions.isGranted(this.applicationContext, Permission.MANAGE_EXTERNAL_STORAGE)
        } catch (e: Exception) {
            return
        }

        val cardBottom = binding.cardBottom
        try {
            // The bottom card is shown only when MANAGE_EXTERNAL_STORAGE is granted. INVISIBLE
            // keeps its space, so the scan layout does not move.
            if (isGranted) {
                cardBottom.visibility = View.VISIBLE
            } else {
                cardBottom.visibility = View.INVISIBLE
            }
            btnClean.isEnabled = false
            btnClean.text = this.getString(R.string.scanning)
            val pop = this.binding.lottie0
            pop.visibility = View.VISIBLE
            // A repeat count of -1 is Lottie's infinite mode. The resetLottie methods later
            // replace each loop with a single run.
            pop.setRepeatCount(-1)
            pop.playAnimation()
            val line = this.binding.lottie1
            line.visibility = View.VISIBLE
            line.setRepeatCount(-1)
            line.playAnimation()
            val rocket = this.binding.lottie2
            rocket.visibility = View.VISIBLE
            rocket.setRepeatCount(-1)
            rocket.playAnimation()
            val progress = this.binding.lottie3
            progress.visibility = View.VISIBLE
            progress.setRepeatCount(-1)
            progress.playAnimation()
        } catch (e: Exception) {
            return
        }
    }

    override fun addToTotalSize(sizeToAdd: Long) {
        if (this.isActivityGone()) return

        // The tag holds the running total as a Long. A missing or non-Long tag counts as 0, so the
        // first call starts from zero.
        val tag = this.binding.tvSize.tag
        val currentTotal = if (tag is Long) tag else 0L
        // For example, a tag of 1000 plus 500 gives 1500, which is formatted for display and then
        // stored back as the new tag.
        val newTotal = currentTotal + sizeToAdd
        val info = ViewExtensions.formatSize(newTotal)
        val sizeText = ViewExtensions.sizeText(info)
        this.binding.tvSize.text = sizeText
        this.binding.tvUnit.text = info.key
        this.binding.tvSize.tag = newTotal
    }

    /**
     * Cancels the infinite loop started in showScanningState and plays lottie_scanning exactly
     * once with repeat count 0; resetLottie2 and resetLottie0 do the same for their own views.
     */
    override fun resetLottie1() {
        if (this.isActivityGone()) return

        val line = this.binding.lottie1
        line.cancelAnimation()
        line.setAnimation(R.raw.lottie_scanning)
        line.setRepeatCount(0)
        line.playAnimation()
    }

    override fun resetLottie2() {
        if (this.isActivityGone()) return

        val rocket = this.binding.lottie2
        rocket.cancelAnimation()
        rocket.setAnimation(R.raw.lottie_scanning)
        rocket.setRepeatCount(0)
        rocket.playAnimation()
    }

    override fun showCleanResult(totalSize: Long) {
        if (this.isActivityGone()) return
        // Closes a back-press confirmation that is still showing, so it cannot remain over the
        // clean result.
        this.dialog?.let {
            if (it.isVisible()) {
                this.dialog?.dismissAllowingStateLoss()
            }
        }

        // The clean result waits 3000 ms when no ad is ready and 2000 ms otherwise. The work is
        // handed to runWhenResumed rather than run directly here.
        val cleanDelay = if (!AdManager.isAdReady()) 3000L else 2000L
        this.runWhenResumed(LaunchCleanAction(this, cleanDelay, totalSize))
    }

    override fun resetLottie0() {
        if (this.isActivityGone()) return

        val pop = this.binding.lottie0
        pop.cancelAnimation()
        pop.setAnimation(R.raw.lottie_scanning)
        pop.setRepeatCount(0)
        pop.playAnimation()
    }
}
