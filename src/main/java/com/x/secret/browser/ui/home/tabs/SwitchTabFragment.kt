/*
 * Runs the browser's tab switcher: vp pages through the open tabs, a half-width slider toggles
 * between the normal and secret tab lists, and previewImage shows a full-size screenshot that
 * animates to and from the centred card. onViewReady reads the mode and active tab from
 * HistoryTracker, shows that tab's screenshot, then calls updateLayout. updateLayout sizes the
 * cards from vp's measured height, fills contentAdapter and launches SwitchTabRevealJob.
 * switchMode swaps the adapter's list, and interceptBackPressed consumes every back press,
 * returning the user to the starting mode and tab before animating the preview in. Bitmaps decoded
 * from normal-tab files go to cachedBitmap and are recycled on the next loadThumbnail call.
 */
package com.x.secret.browser.ui.home.tabs

import app.analytics.AnalyticsReporter
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ListBinding
import app.ui.binding.SwitchTabBinding
import app.bridge.onSingleClick
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.widget.TabSwitcherScrollBar
import com.x.secret.browser.ui.widget.ScrollControlViewPager
import com.x.secret.browser.ui.widget.VectorImageView
import app.coroutines.CoroutineScopes
import app.background.TabManager as HistoryTracker
import app.background.StateEntry
import java.io.File
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.download3.CloseClickListener
import androidx.lifecycle.ViewModelProvider
import observers.TabLayoutListener
import app.indicator.TabPageChangeListener
import app.core.KeyValueStore as CustomStorageManager
import app.util.CursorUtil
import app.tabs.TabSwitcherAdapter as ContentAdapter
import app.tabs.SwitchTabAnimatorListener
import app.tabs.SwitchTabAnimatorListener2
import app.tabs.SwitchTabClickHandler
import app.tabs.SwitchTabDelayedAction
import app.tabs.SwitchTabRevealJob
import app.tabs.SwitchTabShowAnimationJob
import app.tabs.TabActionRunner
import app.tabs.TabScaleAnimatorListener
import app.push2.PushNotifier2 as ThemeManager
import app.math2.MiscUtils2 as JsBridgeV2
import viewmodel.SwitchTabViewModel
import state.SwitchState
import app.download.ViewFinder

/**
 * Keeps its sizing and mode state in public fields, so the listeners and jobs built with `this`
 * can read and change them.
 */
class SwitchTabFragment : BaseFragment<SwitchTabBinding, SwitchTabViewModel>() {

    /**
     * True while the secret list is on screen; set by onViewReady and switchMode, and read by
     * loadThumbnail to choose between in-memory and file bitmaps.
     */
    var isSwitchModeShown = false
    /**
     * Mode the browser was in when the view became ready. A back press returns to this mode before
     * anything else, and switchMode uses it to choose between currentIndex and the stored
     * KEY_CURRENT_INDEX_SWITCH page.
     */
    var inSwitchMode = false
    /**
     * Set when a back press scrolls vp to the active tab; while it is true, further back presses
     * are swallowed.
     */
    var isPageChangePending = false
    /**
     * Set by selectPage when the requested page differs from the current one, and by switchMode
     * when the normal list is restored.
     */
    var pageChanged = false
    var isHandled = false
    /**
     * The 0 to screenWidth / 2 animation, the same range sliderLayout.x takes in onViewReady;
     * switchMode cancels a running one before starting the next.
     */
    var slideAnimator: ValueAnimator? = null
    /**
     * Preview animation created by animateThumbnailIn; back presses are ignored while it runs.
     */
    var bitmapAnimator: ValueAnimator? = null
    /**
     * Set when the open, preview or sizing work starts; onResume clears it.
     */
    var isTransitioning = false
    /**
     * Lets updateLayout size the cards once per onViewReady, which resets it.
     */
    var isSizingDone = false
    /**
     * Half the gap between screen and card width, e.g. (1080 - 826) / 2 = 127; feeds the negative
     * page margin and the scroll bar's step.
     */
    var scrollOffset = 0
    /**
     * Card width and height start as WRAP_CONTENT, a negative value, until updateLayout computes
     * them, which is why captureThumbnail checks that both are positive.
     */
    var thumbWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    var contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Read from the system resources, so it is the full display width, not the fragment's own
     * width.
     */
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Backing map for both cache and thumbnails; both getters return this same instance.
     */
    val itemMap = HashMap<String, Bitmap?>()

    /** Decoded tab screenshots by file path; recycled once a tab has been opened again. */
    val cache: HashMap<String, Bitmap?>
        get() = itemMap
    val thumbnails: HashMap<String, Bitmap?>
        get() = itemMap

    /** Set when a delete tap scrolled to another tab first; the tab slides out once it settles. */
    var hasPendingFlag: Boolean
        get() = isHandled
        set(value) { isHandled = value }

    var isAnimationRunning = false

    /** The reveal animation of the current tab's preview, once the switcher is sized. */
    var animator: ValueAnimator? = null
    /**
     * Starts HIDDEN and is changed through applyState.
     */
    var switchState = SwitchState.HIDDEN

    fun applyState(state: SwitchState) {
        switchState = state
    }

    /** Whether the shown list is the secret one. */
    val isPrivate: Boolean?
        get() = isSwitchModeShown

    /** The last tab of the normal list was closed: a new blank tab opens in place of the switcher. */
    fun onAllTabsClosed() {
        TabActionRunner(this, 0).invoke()
    }

    /**
     * Adapter set on vp in initViews; updateLayout and switchMode fill it from
     * HistoryTracker.getTabList and set its isSecretMode flag.
     */
    val contentAdapter = ContentAdapter(this)

    /**
     * Bitmap decoded from a normal tab's file and shown in previewImage; loadThumbnail recycles it
     * before loading another. Secret-tab bitmaps are never stored here, so this fragment does not
     * recycle them.
     */
    var cachedBitmap: Bitmap? = null

    // region Lifecycle

    override fun createViewModel(): SwitchTabViewModel =
        ViewModelProvider(this).get(SwitchTabViewModel::class.java)

    /**
     * Inflates the layout without a parent and looks up each required child in turn. missingId is
     * updated before each lookup, so when one is absent the elvis return@run leaves the block and
     * the throw below names exactly that id.
     */
    override fun createBinding(inflater: LayoutInflater): SwitchTabBinding {
        val view = inflater.inflate(2131558833, null, false)
        val root = view as FrameLayout
        // Id of the required child view that is looked up next; reported when it is missing
        var missingId = 2131362747
        run {
            val contentArea = ViewFinder.findChildViewById(missingId, view) as FrameLayout? ?: return@run
            missingId = 2131362760
            val previewImage = ViewFinder.findChildViewById(missingId, view) as AppCompatImageView? ?: return@run
            missingId = 2131362953
            val ivAdd = ViewFinder.findChildViewById(missingId, view) as VectorImageView? ?: return@run
            missingId = 2131362959
            val ivBack = ViewFinder.findChildViewById(missingId, view) as VectorImageView? ?: return@run
            missingId = 2131362978
            val ivDelete = ViewFinder.findChildViewById(missingId, view) as VectorImageView? ?: return@run
            missingId = 2131363128
            val headerBackground = ViewFinder.findChildViewById(missingId, view) as LinearLayoutCompat? ?: return@run
            missingId = 2131363149
            val emptyView = ViewFinder.findChildViewById(missingId, view) as LinearLayoutCompat? ?: return@run
            missingId = 2131363153
            val toolbar = ViewFinder.findChildViewById(missingId, view) as LinearLayoutCompat? ?: return@run
            missingId = 2131363513
            val listRoot = ViewFinder.findChildViewById<View>(missingId, view) ?: return@run
            // The nested list row is checked with its own id tracker; a missing thumbnail, icon or
            // title throws at once, with the name resolved through listRoot's resources.
            val listBinding = run listLookup@{
                var listMissingId = R.id.image_thumbnail
                val thumbnail = ViewFinder.findChildViewById(listMissingId, listRoot) as ShapeableImageView?
                if (thumbnail != null) {
                    listMissingId = 2131362972
                    val icon = ViewFinder.findChildViewById(listMissingId, listRoot) as VectorImageView?
                    if (icon != null) {
                        listMissingId = 2131364066
                        val title = ViewFinder.findChildViewById(listMissingId, listRoot) as TextView?
                        if (title != null) {
                            return@listLookup ListBinding(listRoot as LinearLayoutCompat, thumbnail, icon, title, 1)
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + listRoot.resources.getResourceName(listMissingId)
                )
            }
            missingId = 2131363679
            val sliderLayout = ViewFinder.findChildViewById<View>(missingId, view) ?: return@run
            missingId = 2131363681
            val scrollBar = ViewFinder.findChildViewById(missingId, view) as TabSwitcherScrollBar? ?: return@run
            missingId = 2131363964
            val tvNormal = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = 2131363979
            val tvNotrace = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = 2131364170
            val vp = ViewFinder.findChildViewById(missingId, view) as ScrollControlViewPager? ?: return@run
            return SwitchTabBinding(
                root, root, contentArea, previewImage, ivAdd, ivBack, ivDelete,
                headerBackground, emptyView, toolbar, listBinding, sliderLayout,
                scrollBar, tvNormal, tvNotrace, vp
            )
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun initData() {}

    /**
     * Resets for a fresh showing: sizing may run again, and the preview's position and scale left
     * by an earlier animation go back to identity.
     */
    override fun onViewReady() {
        isSizingDone = false

        // Captured once; later switchMode calls change isSwitchModeShown but not this.
        inSwitchMode = HistoryTracker.secretMode

        binding.previewImage.y = 0f
        binding.previewImage.scaleY = 1f
        binding.previewImage.scaleX = 1f

        // Secret mode puts the slider on the right half and selects the secret label; normal mode
        // puts it at x 0.
        if (HistoryTracker.secretMode) {
            binding.tvNotrace.isSelected = true
            binding.tvNormal.isSelected = false
            binding.sliderLayout.x = screenWidth / 2f
            isSwitchModeShown = true
        } else {
            binding.tvNormal.isSelected = true
            binding.tvNotrace.isSelected = false
            binding.sliderLayout.x = 0f
            isSwitchModeShown = false
        }

        applyTheme(inSwitchMode)

        // Secret tabs keep their screenshot in memory; normal tabs are read from their file path,
        // and a missing file or a decode exception gives null.
        val startBitmap = if (HistoryTracker.secretMode) {
            HistoryTracker.secretTabs[HistoryTracker.currentIndex].bitmap
        } else {
            val file = File(HistoryTracker.normalTabs[HistoryTracker.currentIndex].filePath)
            if (file.exists()) {
                try {
                    BitmapFactory.decodeFile(file.absolutePath)
                } catch (_: Exception) {
                    null
                }
            } else null
        }

        // A recycled bitmap cannot be drawn, so it hides the preview just like a missing one.
        if (startBitmap != null && !startBitmap.isRecycled) {
            try {
                binding.previewImage.visibility = View.VISIBLE
                binding.previewImage.setImageBitmap(startBitmap)
                // Only the file-decoded bitmap is owned here and handed to cachedBitmap for later
                // recycling.
                if (!HistoryTracker.secretMode) {
                    cachedBitmap = startBitmap
                }
            } catch (_: Exception) {
                binding.previewImage.visibility = View.GONE
            }
        } else {
            binding.previewImage.visibility = View.GONE
        }

        // Does nothing yet if vp has not been measured.
        updateLayout()
    }

    override fun initViews(view: View) {
        (binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            CursorUtil.statusBarHeight()
        // The slider covers one of the two mode labels, so it is half the screen wide; onViewReady
        // places it at 0 or screenWidth / 2.
        binding.sliderLayout.layoutParams.width = screenWidth / 2

        // Each button gets the same handler class with its own code, and the code selects the
        // action inside SwitchTabClickHandler.
        binding.closeButton.setOnClickListener(CloseClickListener(2))
        binding.ivAdd.onSingleClick(SwitchTabClickHandler(this, 2))
        binding.ivBack.onSingleClick(SwitchTabClickHandler(this, 3))
        binding.ivDelete.onSingleClick(SwitchTabClickHandler(this, 4))

        // Provisional negative margin; updateLayout replaces it once card sizes are known.
        val pageMargin = JsBridgeV2.convertDimension("getDisplayMetrics(...)", 1, -120f).toInt()
        binding.vp.pageMargin = pageMargin
        binding.vp.adapter = contentAdapter

        binding.vp.viewTreeObserver.addOnGlobalLayoutListener(
            TabLayoutListener(this, 5)
        )

        binding.vp.setOnPageChangeListener(
            TabPageChangeListener(this, 1)
        )

        // Keeps up to five pages on each side of the current one, so neighbouring cards are ready
        // while swiping.
        binding.vp.offscreenPageLimit = 5
        binding.tvNotrace.onSingleClick(SwitchTabClickHandler(this, 5))
        binding.tvNormal.onSingleClick(SwitchTabClickHandler(this, 6))
    }

    /**
     * Consumes every back press, even when a step throws, and takes at most one step per press, in
     * this order: wait for a running preview animation or a pending scroll, restore the starting
     * mode, handle an empty list, scroll to the active tab, and finally animate the active tab's
     * preview in.
     */
    override fun interceptBackPressed(): Boolean {
        try {
            if (bitmapAnimator != null && bitmapAnimator!!.isRunning) {
                return true
            }

            if (isPageChangePending) return true

            // The user switched lists since opening, so the first back press switches back instead
            // of leaving.
            if (inSwitchMode != isSwitchModeShown) {
                switchMode(inSwitchMode, TabActionRunner(this, 5))
                return true
            }

            // The shown list has no tabs; the exit is handed to SwitchTabDelayedAction on the main
            // scope.
            if (binding.vp.adapter?.count == 0) {
                CoroutineScopes.mainScope().launch(block = SwitchTabDelayedAction(this))
                return true
            }

            // vp was swiped away from the active tab: scroll back smoothly and ignore back presses
            // until the scroll is marked done.
            if (HistoryTracker.currentIndex != binding.vp.currentItem) {
                binding.vp.setCurrentItem(HistoryTracker.currentIndex, true)
                isPageChangePending = true
                return true
            }

            // If no thumbnail can be loaded, nothing is animated and the press is still consumed.
            val currentEntry = HistoryTracker.currentEntry
            val matchingBitmap = currentEntry?.let { loadThumbnail(it) }
            if (matchingBitmap != null) {
                animateThumbnailIn(matchingBitmap, TabActionRunner(this, 7))
            }
            return true
        } catch (_: Exception) {
            return true
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsReporter.onEvent("XB_Tabs_pg_enter")
        isTransitioning = false

        // Keeps the list row hidden each time the fragment resumes.
        binding.listBinding.asLinearLayout().visibility = View.GONE

        // The host must be MainActivity or the cast throws. The secret view passes false to
        // setLightStatusBar; the normal view passes true unless ThemeManager reports dark mode.
        activity?.let {
            (it as MainActivity).updateDownloadBadge(false)
            if (isSwitchModeShown) {
                CursorUtil.setLightStatusBar(it.window, false)
            } else {
                CursorUtil.setLightStatusBar(it.window, !ThemeManager.isDarkMode())
            }
        }
    }

    // endregion

    // region Animations

    fun openTabWithAnimation() {
        // Passes handler code 0 through to SwitchTabShowAnimationJob.
        animateTabOpen(SwitchTabClickHandler(this, 0))
    }

    /**
     * Locks scrolling, then slides the current card and the child after it right by 70% of their
     * own width over 300 ms; fillAfter keeps them in the end position.
     */
    fun animateTabOpen(clickHandler: SwitchTabClickHandler) {
        isTransitioning = true
        binding.vp.canScroll = false

        // Holds the current page index for the follow-up job
        val currentIndexHolder = Ref.IntRef()
        if ((binding.vp.adapter?.count ?: 0) > 0) {
            currentIndexHolder.element = binding.vp.currentItem
            val visibleView = binding.vp.getChildAt(currentIndexHolder.element)
            if (visibleView != null) {
                val nextView = if (binding.vp.childCount > currentIndexHolder.element + 1) {
                    binding.vp.getChildAt(currentIndexHolder.element + 1)
                } else null

                // Type 1 is Animation.RELATIVE_TO_SELF, so X moves from 0 to 0.7 of each view's
                // width and Y stays where it is.
                val anim = TranslateAnimation(1, 0f, 1, 0.7f, 1, 0f, 1, 0f)
                anim.duration = 300L
                anim.fillAfter = true
                visibleView.startAnimation(anim)
                nextView?.startAnimation(anim)
            }
        }

        // The captured index and the click handler go to SwitchTabShowAnimationJob on the
        // lifecycle scope.
        lifecycleScope.launch(
            block = { SwitchTabShowAnimationJob(this@SwitchTabFragment, clickHandler, currentIndexHolder) }
        )
    }

    /**
     * Shows bmp in previewImage scaled to the screen width, then animates a vertical offset from
     * the card's centre back to 0 over 300 ms; function0 and the bitmap go to
     * SwitchTabAnimatorListener.
     */
    fun animateThumbnailIn(bmp: Bitmap, function0: Function0<Unit>) {
        isTransitioning = true
        binding.vp.canScroll = false
        binding.previewImage.visibility = View.VISIBLE

        val matrix = Matrix()
        // Scales the bitmap so its width fills the screen, e.g. 1080 / 540 = 2.0; the MATRIX scale
        // type makes the view use this matrix.
        val scale: Float = screenWidth.toFloat() / bmp.width
        matrix.postScale(scale, scale)
        binding.previewImage.scaleType = ImageView.ScaleType.MATRIX
        binding.previewImage.imageMatrix = matrix
        binding.previewImage.setImageBitmap(bmp)

        // Centre of the card on screen: contentArea's top, plus the 46 header offset, plus half
        // the card height.
        val targetY = binding.contentArea.y +
                JsBridgeV2.convertDimension("getDisplayMetrics(...)", 1, 46f).toInt() +
                contentHeight / 2

        // Card-to-screen width ratio handed to TabScaleAnimatorListener, e.g. 826 / 1080 ≈ 0.765.
        val scaleX = Ref.FloatRef().apply { element = thumbWidth.toFloat() / screenWidth }
        // Starts at the distance between the card centre and the centre of the area below the 56
        // offset, e.g. 200 + 138 + 831 = 1169 minus 2172 / 2 = 1086 gives 83, easing to 0.
        bitmapAnimator = ValueAnimator.ofFloat(
            targetY - (binding.rootView.height -
                    JsBridgeV2.convertDimension("getDisplayMetrics(...)", 1, 56f).toInt()) / 2f,
            0f
        ).apply {
            addUpdateListener(TabScaleAnimatorListener(scaleX, this@SwitchTabFragment, 0))
            interpolator = DecelerateInterpolator()
            duration = 300L
            addListener(SwitchTabAnimatorListener(this@SwitchTabFragment, bmp, function0))
            start()
        }
    }

    // endregion

    // region Theme

    fun applyTheme(darkMode: Boolean) {
        // Called with the mode flag, so the secret list gets the dark set (white icons,
        // day_load_color backgrounds) and the normal list the light set; returns without change
        // when the fragment has no activity.
        val activity = getActivity() ?: return
        if (darkMode) {
            binding.previewImage.setBackgroundResource(R.color.day_load_color)
            binding.ivDelete.setBackgroundResource(R.drawable.bg_base_option_round_seletor)
            binding.ivAdd.setBackgroundResource(R.drawable.bg_base_option_round_seletor)
            binding.ivBack.setBackgroundResource(R.drawable.bg_base_option_round_seletor)
            binding.ivDelete.setColorFilter(activity.getColor(R.color.white1), PorterDuff.Mode.SRC_IN)
            binding.ivAdd.setColorFilter(activity.getColor(R.color.white1), PorterDuff.Mode.SRC_IN)
            binding.ivBack.setColorFilter(activity.getColor(R.color.white1), PorterDuff.Mode.SRC_IN)
            binding.tvNormal.setTextColor(getResources().getColorStateList(R.color.tab_normal_text_selected))
            binding.tvNotrace.setTextColor(getResources().getColorStateList(R.color.tab_normal_text_selected))
            binding.sliderLayout.setBackgroundResource(R.color.ic_bg_slider_tab)
            binding.headerBackground.setBackgroundResource(R.color.day_load_color)
            binding.scrollBar.setDarkTheme(darkMode)
        } else {
            binding.previewImage.setBackgroundResource(R.color.status_bar_inset_background_color)
            binding.ivDelete.setBackgroundResource(R.drawable.bg_base_option_round_seletor_black)
            binding.ivAdd.setBackgroundResource(R.drawable.bg_base_option_round_seletor_black)
            binding.ivBack.setBackgroundResource(R.drawable.bg_base_option_round_seletor_black)
            binding.ivDelete.setColorFilter(activity.getColor(R.color.line_color), PorterDuff.Mode.SRC_IN)
            binding.ivAdd.setColorFilter(activity.getColor(R.color.line_color), PorterDuff.Mode.SRC_IN)
            binding.ivBack.setColorFilter(activity.getColor(R.color.line_color), PorterDuff.Mode.SRC_IN)
            binding.tvNormal.setTextColor(getResources().getColorStateList(R.color.tab_normal_text_normal))
            binding.tvNotrace.setTextColor(getResources().getColorStateList(R.color.tab_normal_text_normal))
            binding.sliderLayout.setBackgroundResource(R.color.line_color)
            binding.headerBackground.setBackgroundResource(R.color.status_bar_inset_background_color)
            binding.scrollBar.setDarkTheme(darkMode)
        }

        // Same status-bar rule as onResume.
        if (darkMode) {
            CursorUtil.setLightStatusBar(activity.window, false)
        } else {
            CursorUtil.setLightStatusBar(activity.window, !ThemeManager.isDarkMode())
        }
    }

    // endregion

    // region Mode Switching

    fun switchMode(showSecret: Boolean, actionRunner: TabActionRunner) {
        // Scrolling stays locked until the list swap and actionRunner have run; the two branches
        // take the same steps, mirrored.
        binding.vp.canScroll = false
        val adapter: ContentAdapter?

        if (showSecret) {
            // Cancels any slide still in progress before starting one in the new direction.
            slideAnimator?.cancel()
            slideAnimator = ValueAnimator.ofFloat(0f, screenWidth / 2f).apply {
                addUpdateListener(SwitchTabAnimatorListener2(this@SwitchTabFragment, 0))
                duration = 300L
                start()
            }

            binding.tvNotrace.isSelected = true
            binding.tvNormal.isSelected = false
            isSwitchModeShown = true

            adapter = binding.vp.adapter as? ContentAdapter
            if (adapter != null) {
                adapter.isSecretMode = showSecret
                // Page 0 is selected before the list is swapped, so the pager's index stays within
                // a list that may be shorter.
                binding.vp.setCurrentItem(0)
                val secretTabs = HistoryTracker.getTabList(true)
                adapter.setTabs(secretTabs)
                adapter.notifyDataSetChanged()
                binding.ivDelete.isClickable = adapter.count != 0

                // Returning to the list the switcher opened with restores the active tab; the
                // other list opens at the stored KEY_CURRENT_INDEX_SWITCH index, default 0.
                if (inSwitchMode) {
                    selectPage(HistoryTracker.currentIndex)
                } else {
                    selectPage(CustomStorageManager.getInt("KEY_CURRENT_INDEX_SWITCH", 0))
                }

                // Only the secret list shows emptyView; the normal branch always hides it.
                if (adapter.count == 0) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.GONE
                }
            }

            // actionRunner runs right away, while the slide is still animating.
            actionRunner.invoke()
            binding.vp.canScroll = true
        } else {
            slideAnimator?.cancel()
            slideAnimator = ValueAnimator.ofFloat(screenWidth / 2f, 0f).apply {
                addUpdateListener(SwitchTabAnimatorListener2(this@SwitchTabFragment, 1))
                duration = 300L
                start()
            }

            binding.tvNotrace.isSelected = false
            binding.tvNormal.isSelected = true
            isSwitchModeShown = false

            adapter = binding.vp.adapter as? ContentAdapter
            if (adapter != null) {
                adapter.isSecretMode = showSecret
                binding.vp.setCurrentItem(0)
                val normalTabs = HistoryTracker.getTabList(false)
                adapter.setTabs(normalTabs)
                adapter.notifyDataSetChanged()
                binding.ivDelete.isClickable = adapter.count != 0

                if (!inSwitchMode) {
                    selectPage(HistoryTracker.currentIndex)
                } else {
                    selectPage(CustomStorageManager.getInt("KEY_CURRENT_INDEX_SWITCH", 0))
                }

                // Marks the page as changed even when selectPage kept the same page.
                pageChanged = true
            }

            binding.emptyView.visibility = View.GONE
            actionRunner.invoke()
            binding.vp.canScroll = true
        }
    }

    // endregion

    // region Layout & Thumbnails

    fun selectPage(position: Int) {
        // A different page hides the scroll bar and records pageChanged. The same page shows the
        // bar and attaches it to vp with a step of thumbWidth + scrollOffset / 2, e.g. 826 + 63 =
        // 889.
        if (position != binding.vp.currentItem) {
            pageChanged = true
            binding.vp.setCurrentItem(position)
            binding.scrollBar.visibility = View.GONE
        } else {
            binding.vp.setCurrentItem(position)
            binding.scrollBar.visibility = View.VISIBLE
            binding.scrollBar.attachViewPager(binding.vp, thumbWidth + scrollOffset / 2, position)
        }
    }

    /**
     * Sizes the cards once per showing, and only after vp has a height; scrolling is locked and
     * isTransitioning is set while it runs.
     */
    fun updateLayout() {
        if (binding.vp.height == 0) return
        if (isSizingDone) return

        isTransitioning = true
        binding.vp.canScroll = false
        isSizingDone = true

        // Card height is vp's height minus the 46 header offset, e.g. 1800 - 138 = 1662.
        contentHeight = binding.vp.height - JsBridgeV2.convertDimension("getDisplayMetrics(...)", 1, 46f).toInt()
        val originalWidth = screenWidth
        // Card width keeps the ratio of screen width to the area below the 56 offset: 1662 * 1080
        // / 2172 = 826 with integer division.
        thumbWidth = (contentHeight * originalWidth) /
                (binding.rootView.height - JsBridgeV2.convertDimension("getDisplayMetrics(...)", 1, 56f).toInt())

        val previewParams = binding.previewImage.layoutParams
        if (previewParams != null) {
            // Preview height scales back up by the same ratio, 1662 * 1080 / 826 = 2173, about the
            // full area height.
            previewParams.height = (contentHeight * originalWidth) / thumbWidth
        }

        val thumbView = binding.listBinding.asLinearLayout().findViewById<AppCompatImageView>(R.id.image_thumbnail)
        thumbView.layoutParams.width = thumbWidth
        thumbView.layoutParams.height = contentHeight

        scrollOffset = (originalWidth - thumbWidth) / 2
        // A negative margin pulls neighbours in so their edges show beside the current card: -(127
        // * 3 / 2) = -190.
        binding.vp.pageMargin = -(scrollOffset * 3 / 2)

        // The adapter gets the list for the mode the switcher opened in; the cast relies on
        // initViews having set contentAdapter.
        val tabs = HistoryTracker.getTabList(inSwitchMode)
        val adapter = binding.vp.adapter as ContentAdapter
        adapter.isSecretMode = inSwitchMode
        adapter.setTabs(tabs)

        // With no tabs the delete button stops accepting taps; only the secret list also shows
        // emptyView.
        if (inSwitchMode) {
            if (tabs.size == 0) {
                binding.emptyView.visibility = View.VISIBLE
                binding.ivDelete.isClickable = false
            } else {
                binding.emptyView.visibility = View.GONE
                binding.ivDelete.isClickable = true
            }
        } else {
            binding.ivDelete.isClickable = tabs.size != 0
        }

        // The reveal job is launched on the main scope after the sizes are stored.
        CoroutineScopes.mainScope().launch(block = SwitchTabRevealJob(this@SwitchTabFragment))
    }

    // endregion

    // region Helpers

    fun loadThumbnail(state: StateEntry): Bitmap? {
        // Recycle the previously cached bitmap
        val old = cachedBitmap
        // Recycles the bitmap last stored in cachedBitmap before a new one is loaded.
        if (old != null && !old.isRecycled) {
            old.recycle()
        }

        // Secret tabs use their in-memory bitmap, falling back to a capture from the list view
        // when it is null.
        if (isSwitchModeShown) {
            val bitmap = state.bitmap
            return bitmap ?: captureThumbnail()
        } else {
            // Normal tabs decode their file. A missing file or a decode exception falls back to
            // captureThumbnail, while a decode that returns null is returned as null.
            val file = File(state.filePath)
            return if (file.exists()) {
                try {
                    BitmapFactory.decodeFile(file.absolutePath)
                } catch (_: Exception) {
                    captureThumbnail()
                }
            } else {
                captureThumbnail()
            }
        }
    }

    /**
     * Draws the list view's drawable into a new ARGB_8888 bitmap the size of a card, e.g. 826 ×
     * 1662 × 4 = 5,491,248 bytes. Returns null before updateLayout has set positive sizes, or on
     * any Throwable, including out-of-memory errors.
     */
    fun captureThumbnail(): Bitmap? {
        return try {
            if (thumbWidth > 0 && contentHeight > 0) {
                val drawable = (binding.listBinding.listView as ShapeableImageView).drawable
                val bitmap = Bitmap.createBitmap(thumbWidth, contentHeight, Bitmap.Config.ARGB_8888)
                // setBounds makes the drawable scale to fill the whole bitmap.
                drawable.setBounds(0, 0, thumbWidth, contentHeight)
                drawable.draw(Canvas(bitmap))
                bitmap
            } else null
        } catch (_: Throwable) {
            null
        }
    }

    // endregion
}
