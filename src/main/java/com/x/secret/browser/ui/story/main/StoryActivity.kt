/*
 * Shows a story as pages in a swipe pager, with the chapter list in a drawer, for the book passed
 * as JSON in the intent or in saved state. initData wires clicks, view-model observers and three
 * lifecycle coroutines, then checks the network; initViews calls loadStory while online, which
 * decodes the book, shows the cover and title and launches the load coroutine. Most screen state
 * is set by onChapterSelected, which setRead calls for the current page: the lock view, allowed
 * swipe directions, banner refresh, a native ad page after four counted pages, history saving and
 * loading the chapter beyond either end of the loaded pages. chapterList holds the loaded pages
 * and book the decoded book, and the page methods return early while either is null. Banner
 * requests are throttled to one per 30 seconds once a banner exists, and are deferred to onResume
 * while the application is not initialized.
 */
package com.x.secret.browser.ui.story.main

import app.ads3.BannerAdapter2
import ads.AdManager
import app.analytics.AnalyticsReporter
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.scan.BannerVisibilityUpdater
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog
import app.lifecycle.LoadingDialog
import callback.NativeAdCallback
import callback.PushEvent
import app.util.BrowserHelpers
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import app.coroutines.CoroutineScopes
import app.core.AuthSyncManager
import app.core.DismissDialogDelayed
import app.core.KeyValueStore
import coroutine.Scopes
import app.core4.SaveHistoryAction
import app.core4.StoryReadInitializer
import data.ViewModelFactory
import app.ui.binding.StoryBinding
import app.ui.binding.countText
import app.ui.binding.swipeLayout
import com.x.secret.browser.ui.story.main.widget.setOnSwipeFinish
import app.dialog.ConfirmDialog
import app.bridge.ViewExtensions
import kotlin.jvm.internal.Ref
import app.math2.MiscUtils
import app.model.BookInfo
import model.StoryChapterItem
import app.bookmark.FunctionObserverAdapter
import pager.PageChangeListener
import app.util.CursorUtil
import app.story2.ChapterLoadLambda
import app.story2.ChapterPageLifecycleCoroutine
import app.story2.MarkChapterReadLambda
import app.story2.PageDetailResult
import story.PageRefreshCoroutine
import story.PushEventCoroutine
import app.story2.ReaderLifecycleCoroutine
import story.StoryAction
import story.StoryCallback
import app.story2.StoryChapterAdapter
import app.story2.StoryDetailViewModel
import story.StoryLoadCoroutine
import app.story2.StoryPagerAdapter
import swipe.SwipeDirection
import theme.ThemeManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

class StoryActivity : BaseActivity<StoryBinding, StoryDetailViewModel>() {

    companion object

    /**
     * Set once in initData from the connectivity check; while true, initViews skips loadStory.
     */
    var noNetwork = false
    /**
     * Makes onChapterSelected launch StoryReadInitializer at most once for this activity instance.
     */
    var readReported = false
    /**
     * Counts pages passed through the non-height-1 branch of onChapterSelected, locked ones
     * included; it is reset when the native ad page is shown and in reloadChapters.
     */
    var adCounter = 0
    /**
     * Lets the XB_Libri_view_detail event fire only for the first page selected.
     */
    var firstView = true
    var initialLoad = true
    var chapterLoader: StoryPagerAdapter? = null

    /** The pages' adapter, under the name the reader's event handler sets it. */
    var pagerAdapter: StoryPagerAdapter?
        get() = chapterLoader
        set(value) {
            chapterLoader = value
        }

    // Analytics flags: each detail-view event is reported once per screen.
    var shouldLogDetail = true
    var shouldLogDetailHome = true

    /** Set when a chapter load failed for want of network (-2): the next network event loads it again. */
    var retryOnNetwork = false
    var book: BookInfo? = null
    var hasLoaded = false
    /**
     * Taken from the intent or the restored bundle, and written back in onSaveInstanceState.
     */
    var isHistory = false
    /**
     * Gson JSON of a BookInfo and the only input of loadStory; while null, loadStory returns at
     * once.
     */
    var bookJson: String? = null
    /**
     * Pages backing the pager; onChapterSelected expects its chapterIndex to be a valid index into
     * pages.
     */
    var chapterList: PageDetailResult? = null
    /**
     * Only one is kept, because showLoadingDialog dismisses the previous one before showing a new
     * one.
     */
    var loadingDialog: Dialog? = null


    /**
     * Holds the last non-null banner from showBanner; a later null result keeps the old one, so
     * the banner row stays visible.
     */
    var bannerAd: BannerAdapter2? = null
    /**
     * Set by refreshBannerAd while the application is not initialized, and consumed by onResume.
     */
    var pendingBannerLoad = false

    /** Set to stop the reader asking for banners on ad events; nothing sets it yet, so banners load. */
    var bannerDisabled = false
    /**
     * elapsedRealtime of the last banner request made by refreshBannerAd; -1 means no request yet.
     */
    var lastAdTime = -1L


    override fun createViewModel() =
        ViewModelFactory(this).get(StoryDetailViewModel::class.java)

    override fun createBinding(): StoryBinding {
        val inflateView = layoutInflater.inflate(R.layout.activity_story, null, false)
        return StoryBinding.bind(inflateView)
    }

    /**
     * noNetwork is fixed in initData, so without a connection at startup no story is loaded until
     * the activity is recreated.
     */
    override fun initViews() {
        if (!this.noNetwork) {
            this.loadStory()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Opening from a push launches PushEventCoroutine on the main scope, not on this
        // activity's lifecycle scope.
        if (intent.getBooleanExtra("PUSH_TO", false)) {
            val event = PushEvent()
            Scopes.mainScope().launch(block = PushEventCoroutine(event, null) as suspend CoroutineScope.() -> Unit)
        }
        val lightStatusBar = !ThemeManager.isDarkMode()
        CursorUtil.setLightStatusBar(window, lightStatusBar)
        val statusBarHeight = CursorUtil.getStatusBarHeight()
        CursorUtil.setStatusBarColor(this, getColor(R.color.story_main))
        BrowserHelpers.resumedScreens++
        binding.rlHeader.setPadding(0, statusBarHeight, 0, 0)
        binding.llToolbar.setPadding(0, statusBarHeight, 0, 0)
        // After recreation the book comes from onSaveInstanceState, which serializes the decoded
        // book rather than the original intent string.
        if (savedInstanceState == null) {
            bookJson = intent.getStringExtra("KEY_BOOK")
            isHistory = intent.getBooleanExtra("KEY_ISHISTORY", false)
        } else {
            bookJson = savedInstanceState.getString("KEY_BOOK")
            isHistory = savedInstanceState.getBoolean("KEY_ISHISTORY", false)
        }
        ViewExtensions.setSafeClick(binding.ivBack, StoryAction(this, 4))
        ViewExtensions.setSafeClick(binding.ivList, StoryAction(this, 5))
        val manager = LinearLayoutManager(this)
        binding.chapterRecycler.apply {
            layoutManager = manager
            adapter = StoryChapterAdapter(this@StoryActivity)
        }
        binding.pager.addOnPageChangeListener(PageChangeListener(this))
        binding.vAd.setOnSwipeFinish(StoryCallback(this, 0))
        ViewExtensions.setSafeClick(binding.layoutReload.tvReload, StoryAction(this, 6))
        ViewExtensions.setSafeClick(binding.tvRefresh, StoryAction(this, 7))
        viewModel.onChapterLoaded = StoryAction(this, 8)
        viewModel.pagesData.observe(this, FunctionObserverAdapter(12, StoryAction(this, 9)))
        viewModel.loadingData.observe(this, FunctionObserverAdapter(12, StoryAction(this, 0)))
        // These coroutines run in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        this.lifecycleScope.launch(block = PageRefreshCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = ReaderLifecycleCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        this.lifecycleScope.launch(block = ChapterPageLifecycleCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        // Offline, the status bar colour set above is replaced and the no-network views are shown;
        // online, the loading dialog covers the load that loadStory starts.
        noNetwork = !com.blankj.utilcode.util.NetworkUtils.isConnected()
        if (noNetwork) {
            CursorUtil.setStatusBarColor(this, getColor(2131099757))
            binding.llNoNetwork.visibility = View.VISIBLE
            binding.hintView.visibility = View.VISIBLE
            binding.ivList.visibility = View.GONE
        } else {
            showLoadingDialog()
        }
    }

    /**
     * Back first asks AdManager for the back interstitial. MiscUtils.enabled acts as a guard:
     * while it is set, further back presses do nothing. super.onBackPressed is never called, so
     * leaving goes only through goBack, either at once or after DismissDialogDelayed when an
     * interstitial was shown.
     */
    override fun onBackPressed() {
        val showInsert = AdManager.showInsert(
            this,
            "Libri_Back_Insert",
            isBackPress = true
        )

        val goBack = StoryCallback(this, 1)

        if (!MiscUtils.enabled) {
            // The holder lets the dismissal coroutine reach the dialog created below.
            val dialogRef = Ref.ObjectRef<ErrorDialog>()
            if (showInsert) {
                MiscUtils.enabled = true
                val dialog = ErrorDialog(this).also { it.showError = false }
                dialogRef.element = dialog

                try {
                    dialog.show()
                } catch (e: Throwable) {
                    // If showing the dialog fails, the guard is cleared so a later back press is
                    // handled again; the delayed dismissal is still launched.
                    MiscUtils.enabled = false
                }
                Scopes.mainScope().launch(block = DismissDialogDelayed(dialogRef, goBack, null) as suspend CoroutineScope.() -> Unit)
            } else {
                MiscUtils.enabled = false
                goBack()
            }
        }
    }

    override fun onDestroy() {
        // Errors while destroying the ads are swallowed, so super.onDestroy always runs.
        try {
            binding.vAd?.adLoader?.destroy()
            bannerAd?.destroy()
        } catch (e: Throwable) {
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        binding.drawerLayout.closeDrawers()
        // Runs the banner load deferred by refreshBannerAd, with allowCache true; while the
        // application is still uninitialized, the flag stays set for the next resume.
        if (pendingBannerLoad) {
            if (BaseApplication.isInitialized) {
                pendingBannerLoad = false
                try {
                    loadBannerAd(true)
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("KEY_BOOK", com.blankj.utilcode.util.GsonUtils.getGson().toJson(book))
        outState.putBoolean("KEY_ISHISTORY", isHistory)
    }

    override fun finish() {
        // Returns RESULT_OK with the book's fictionId under KEY_BOOK, which is null when no book
        // was decoded.
        val intent = Intent()
        intent
            .putExtra("KEY_BOOK", book?.fictionId)
            .let { setResult(RESULT_OK, it) }
        super.finish()
    }


    /**
     * The banner row is hidden only while no banner has ever loaded; a failed reload leaves an
     * earlier banner shown.
     */
    fun loadBannerAd(allowCache: Boolean = false) {
        val loadedBanner = AdManager.showBanner(
            this,
            binding.rlBanner,
            "Libri_Page_Banner",
            allowCache,
            BannerVisibilityUpdater(this, 3)
        )
        if (loadedBanner != null) {
            bannerAd = loadedBanner
        }
        binding.rlBanner.visibility = if (bannerAd == null) View.GONE else View.VISIBLE
    }

    /**
     * A request goes through only if three checks pass. First, an existing banner skips while the
     * shared holder has no loaded ad. Second, an existing banner skips within 30 s of the last
     * request: lastAdTime 100000 and now 120000 gives 20000 < 30000, so it returns. Third, an
     * uninitialized application defers the load to onResume. lastAdTime is stamped only when a
     * load actually runs.
     */
    fun refreshBannerAd() {
        if (bannerAd != null && AdManager.getBannerHolder().loadedAd() == null) {
            return
        }
        if (bannerAd != null &&
            lastAdTime != -1L &&
            SystemClock.elapsedRealtime() - lastAdTime < TimeUnit.SECONDS.toMillis(30L)
        ) {
            return
        }
        if (!BaseApplication.isInitialized) {
            pendingBannerLoad = true
            return
        }
        lastAdTime = SystemClock.elapsedRealtime()
        loadBannerAd()
    }


    fun showLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(this).apply { show() }
    }

    /**
     * Shows the loading state for the chapter list, as initData does when online; loadStory, which
     * follows, starts the load itself.
     */
    fun loadChapterList() {
        showLoadingDialog()
    }

    /**
     * Runs once an unlocked chapter is stored: the chapter list redraws its lock marks, the
     * loading view goes and the current page is taken up again, now without its lock.
     */
    fun setRead() {
        if (isActivityGone()) return
        binding.chapterRecycler.adapter?.notifyDataSetChanged()
        binding.progress.visibility = View.GONE
        if (chapterList != null) {
            onChapterSelected(binding.pager.currentItem)
        }
    }


    /**
     * Does nothing once the activity is gone; confirming runs StoryCallback 2.
     */
    fun showExitDialog() {
        if (isActivityGone()) return

        val dialog = ConfirmDialog()
        dialog.setTitleAndDesc(getString(R.string.title_confirmClose), getString(R.string.notice_stopConfirm))
        dialog.setButtonTexts(getString(R.string.button_confirm), getString(R.string.button_cancel))
        dialog.onConfirm = StoryCallback(this, 2)
        dialog.show(supportFragmentManager)
    }

    /** The name the page's tap handlers use. */
    fun goToNextPage() = goNextPage()

    /**
     * Tap-to-advance follows the swipe rule, so a page that allows only LEFT or NONE also blocks
     * it. It moves without animation and does nothing on the last page: with 5 pages and
     * currentItem 4, 5 > 5 is false.
     */
    fun goNextPage() {
        if (binding.pager.direction != SwipeDirection.RIGHT &&
            binding.pager.direction != SwipeDirection.ALL
        ) {
            return
        }
        val detail = chapterList ?: return
        if (detail.pages.size > binding.pager.currentItem + 1) {
            binding.pager.setCurrentItem(binding.pager.currentItem + 1, false)
        }
    }


    /**
     * The book field is overwritten with the decode result even when that is null, in which case
     * the cover and title stay unset but the load coroutine still starts.
     */
    fun loadStory() {
        val json = bookJson ?: return
        val book =
            com.blankj.utilcode.util.GsonUtils.getGson()
                .fromJson(json, BookInfo::class.java)
                .also { this.book = it }

        if (book != null) {
            com.bumptech.glide.Glide.with(this)
                .load("${AuthSyncManager.getImgDomain()}/${book.coverThumb}")
                .placeholder(2131231980)
                .into(binding.coverImage)

            binding.titleText.text = book.name
            binding.lockView.setupLockView(book.coverThumb.orEmpty())
        }
        CoroutineScopes.scope.launch(block = StoryLoadCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Fetches the item after chapterIndex, so chapterIndex must lie in 0..itemCount-2: with 10
     * items, index 8 loads item 9 and index 9 returns. Nothing is launched while book is null.
     */
    fun loadChapter(chapterIndex: Int, isUpward: Boolean) {
        val adapter = (binding.chapterRecycler.adapter as StoryChapterAdapter)
        if (chapterIndex >= adapter.itemCount - 1 || chapterIndex < 0) {
            return
        }
        val nextIndex = chapterIndex + 1
        val nextChapter = adapter.getItem(nextIndex) as StoryChapterItem
        book?.let { target ->
            CoroutineScopes.scope.launch(
                block = ChapterLoadLambda(
                    this@StoryActivity,
                    target,
                    adapter,
                    nextChapter,
                    isUpward,
                    null
                ) as suspend CoroutineScope.() -> Unit)
        }
    }

    /**
     * Every page with the current page's startOffset, which is the whole current chapter, gets
     * visible cleared. onChapterSelected treats such pages as unlocked. MarkChapterReadLambda is
     * then launched with that offset.
     */
    fun reloadChapters() {
        if (isActivityGone()) return

        adCounter = 0

        val targetBook = book ?: return
        val detail = chapterList ?: return

        val currentIndex = binding.pager.currentItem
        val offset = detail.pages[currentIndex].startOffset

        detail.pages.forEach {
            if (offset == it.startOffset) {
                it.visible = false
            }
        }

        CoroutineScopes.scope.launch(
            block = MarkChapterReadLambda(
                this@StoryActivity,
                offset,
                targetBook,
                null
            ) as suspend CoroutineScope.() -> Unit)
    }


    /**
     * Pages of height 1 clear the chapter selection, hide lock, banner and progress and allow all
     * swipes. Other pages set lock and swipe state, may show the native ad page, mark the chapter
     * in the list and count toward the ad.
     */
    fun onChapterSelected(chapterIndex: Int) {
        chapterList ?: return
        val pages = chapterList!!.pages

        if (pages[chapterIndex].height == 1) {
            (binding.chapterRecycler.adapter as StoryChapterAdapter).apply {
                selectedChapter = -1
                notifyDataSetChanged()
            }
            binding.hintView.visibility = View.GONE
            binding.progress.visibility = View.GONE
            CursorUtil.setStatusBarColor(this, getColor(R.color.story_main))
            binding.lockView.visibility = View.GONE
            binding.rlBanner.visibility = View.GONE
            binding.pager.setAllowedSwipeDirection(SwipeDirection.ALL)
        } else {
            binding.rlBanner.visibility = View.VISIBLE
            refreshBannerAd()
            // On a locked page, swiping is allowed only toward an unlocked neighbour, checking the
            // previous page first. For pages [open, locked, locked], index 1 gets LEFT; for
            // [locked, locked, open], index 1 gets RIGHT.
            if (pages[chapterIndex].visible) {
                binding.lockView.visibility = View.VISIBLE
                if (chapterIndex > 0 && !pages[chapterIndex - 1].visible) {
                    binding.pager.setAllowedSwipeDirection(SwipeDirection.LEFT)
                } else if (chapterIndex < pages.size - 1 && !pages[chapterIndex + 1].visible) {
                    binding.pager.setAllowedSwipeDirection(SwipeDirection.RIGHT)
                } else {
                    binding.pager.setAllowedSwipeDirection(SwipeDirection.NONE)
                }
            } else {
                binding.lockView.visibility = View.GONE
                binding.pager.setAllowedSwipeDirection(SwipeDirection.ALL)
            }

            // The native ad is considered only on unlocked pages. When the counter is at 4 or more
            // but no ad is ready, the swipe state set above stays and the counter keeps growing,
            // so the next page tries again.
            if (binding.lockView.visibility == View.GONE) {
                // After four pages, show the native ad page and start its close countdown.
                if (adCounter >= 4) {
                    if (AdManager.isNativeReady()) {
                        adCounter = 0
                        binding.vAd.visibility = View.VISIBLE
                        val interAdView = binding.vAd
                        val interAdBinding = interAdView.binding
                        interAdBinding.swipeLayout.apply {
                            swipeEnabled = true
                            disabled = false
                        }
                        interAdView.nativeAdCountDown = 5
                        interAdBinding.countText.text =
                            interAdView.context.getString(
                                R.string.will_close_in,
                                interAdView.nativeAdCountDown.toString()
                            )
                        interAdView.countDownHandler.apply {
                            removeCallbacks(interAdView.adHelper)
                            postDelayed(interAdView.adHelper, 1000L)
                        }
                        // Swiping is blocked only while a native ad actually loaded; a failed or
                        // skipped load leaves the ad page visible with all swipes allowed.
                        val adLoaded = if (BaseApplication.isInitialized) {
                            AdManager.showNative(
                                this,
                                interAdBinding.adContainer,
                                "Libri_Page_Native",
                                R.layout.ad_native_col,
                                false,
                                NativeAdCallback()
                            )?.also { interAdView.adLoader = it } != null
                        } else {
                            false
                        }
                        if (adLoaded) {
                            binding.pager.setAllowedSwipeDirection(SwipeDirection.NONE)
                        } else {
                            binding.pager.setAllowedSwipeDirection(SwipeDirection.ALL)
                        }
                    }
                } else {
                    binding.pager.setAllowedSwipeDirection(SwipeDirection.ALL)
                }
            }

            if (KeyValueStore.getBoolean("KEY_FIRST_READ_STORY", false)) {
                binding.readHint.visibility = View.VISIBLE
            } else {
                binding.readHint.visibility = View.GONE
            }
            (binding.chapterRecycler.adapter as StoryChapterAdapter).apply {
                // A startOffset of -1 selects the first chapter in the list.
                if (pages[chapterIndex].startOffset == -1) {
                    selectedChapter = 0
                } else {
                    selectedChapter = pages[chapterIndex].startOffset
                }
                notifyDataSetChanged()
            }

            if (firstView) {
                firstView = false
                AnalyticsReporter.trackEvent("XB_Libri_view_detail")
            }
            adCounter++
        }
        // Height-0 pages save reading history. The chapter argument is the last list index, or 0
        // for an empty list (12 items gives 11), and a negative startOffset is saved as 0.
        if (pages[chapterIndex].height == 0 && book != null) {
            val chapter = (binding.chapterRecycler.adapter as StoryChapterAdapter)
                .run { if (itemCount == 0) 1 else itemCount }
            val startOffset =
                if (pages[chapterIndex].startOffset < 0)
                    0
                else
                    pages[chapterIndex].startOffset

            val index = pages[chapterIndex].index
            val endOffset = pages[chapterIndex].endOffset
            CoroutineScopes.scope.launch(
                block = SaveHistoryAction(book!!, index, startOffset, endOffset, chapter - 1, null) as suspend CoroutineScope.() -> Unit)

            val fictionId = book?.fictionId
            fictionId?.toLong()?.let { fictionNumber ->
                if (readReported) return@let

                readReported = true

                CoroutineScopes.scope.launch(block = StoryReadInitializer(fictionNumber, null) as suspend CoroutineScope.() -> Unit)
            }
        }

        // Reaching the first loaded page loads the chapter above, and the last page the chapter
        // below. With a single page, index 0 matches the first branch only.
        when (chapterIndex) {
            0 -> this.loadChapter((pages[chapterIndex].startOffset) - 1, true)
            pages.size - 1 -> this.loadChapter((pages[chapterIndex].startOffset) + 1, false)
            else -> {}
        }
    }
}
