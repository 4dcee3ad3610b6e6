/*
 * Hosts a bookmark screen with a ViewPager2 paged by PageFragmentAdapter and linked to a
 * TabLayout, plus a title bar that swaps for top and bottom edit bars in edit mode. createBinding
 * inflates the layout and resolves every child view. initViews wires page changes and six toolbar
 * buttons. initData sets up the status bar, the pager adapter, the tab mediator and the starting
 * page from the intent. Fragments report themselves through onFragmentForeground, so onBackPressed
 * first lets the foreground fragment consume the press and then may run an ad step decided by
 * AdManager before finishing.
 */
package com.x.secret.browser.ui.bookmark

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.viewpager2.widget.ViewPager2
import ads.AdManager
import app.ads2.ServiceProvider
import anim.BaseTransition
import anim.SlideTransition
import anim.TransitionRunner
import binding.BookmarkBinding
import app.bookmark.BookmarkActivityHolder
import app.bookmark.BookmarkListViewModel
import app.bookmark.BookmarkPageChangeListener
import app.bookmark.PageFragmentAdapter
import app.bookmark.PagerSetupAction
import app.bookmark.ToolbarClickHandler
import app.bookmark.ViewVisibilityTask
import app.bridge.ViewExtensions
import com.google.android.material.tabs.TabLayout
import com.x.secret.browser.ui.base.BaseFragment
import app.core.DismissDialogDelayed
import kotlin.jvm.internal.Ref
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog
import lifecycle.FragmentHost
import app.math2.MiscUtils
import app.push2.PushNotifier2
import app.coroutines.CoroutineScopes
import app.util.CursorUtil
import tabconfig.CompleteListener
import tabs.InsertSwitchMap
import tabs.RedDotTask
import tabs.TabLayoutOnPageChangeCallback
import app.view.TabMediator
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class BookmarkActivity : BaseActivity<ViewBinding, ViewModel>(), FragmentHost {

    companion object {
        /**
         * Page used when the launching intent has no intent_index extra.
         */
        const val INITIAL_INDEX = 0

        /**
         * Both transitions are started on rootView before any visibility changes below, and both
         * last 300 ms. The top pair of bars moves under one transition and the bottom edit bar
         * under the other.
         */
        fun toggleEditMode(activity: BookmarkActivity, editMode: Boolean) {
            val binding = activity.binding!! as BookmarkBinding
            // 48 slides from the top edge, 80 from the bottom edge.
            val topTransition: BaseTransition = SlideTransition(48)
            topTransition.addTarget(binding.clEdtTitle)
            topTransition.addTarget(binding.clTitleBar)
            topTransition.duration = 300L
            TransitionRunner.beginDelayedTransition(binding.rootView, topTransition)

            val bottomTransition: BaseTransition = SlideTransition(80)
            bottomTransition.addTarget(binding.clEdtBom)
            bottomTransition.duration = 300L
            TransitionRunner.beginDelayedTransition(binding.rootView, bottomTransition)
            // In edit mode both edit bars show and the title bar becomes INVISIBLE rather than
            // GONE, so it keeps its layout space; false reverses all three.
            binding.clEdtTitle.isVisible = editMode
            binding.clEdtBom.isVisible = editMode

            binding.clTitleBar.isInvisible = editMode
        }

        /**
         * Throws NullPointerException before the binding is set and ClassCastException if it is
         * not a BookmarkBinding.
         */
        fun requireBinding(activity: BookmarkActivity): BookmarkBinding {
            return activity.binding!! as BookmarkBinding
        }

        fun crossFadeViews(hideView: AppCompatImageView, showView: AppCompatImageView) {
            // showView starts fully transparent so its fade-in starts from nothing.
            // ViewVisibilityTask runs when hideView's fade ends, with 0, and when showView's fade
            // starts, with 1.
            showView.alpha = 0f
            hideView.animate().alpha(0f).setDuration(300L).withEndAction(ViewVisibilityTask(hideView, 0)).start()
            showView.animate().alpha(1f).setDuration(300L).withStartAction(ViewVisibilityTask(showView, 1)).start()
        }

        /** Finishes a back press past the ad step (the activity's own onBackPressed). */
        fun callSuperBackPressed(activity: BookmarkActivity) {
            activity.superBackPressed()
        }
    }

    /**
     * Created on first access and then reused; bookmarkFragment and getBookmarkFragment both read
     * this one instance.
     */
    val fragmentLazy = lazy(ServiceProvider.bookmarkFragmentFactory)
    /**
     * Built on first use in initData, where it is cast to PageFragmentAdapter.
     */
    val pagerAdapterLazy = lazy(PagerSetupAction(this, 0))
    /**
     * Holds the HistoryFragment from historyFragmentFactory, created on first access.
     */
    val tabTitlesLazy: Lazy<HistoryFragment> = lazy { ServiceProvider.historyFragmentFactory() as HistoryFragment }
    /**
     * Set by onFragmentForeground: the resumed fragment, or null after it pauses.
     */
    var currentFragment: BaseFragment<*, *>? = null

    /** The bookmark list page (tab 0). */
    @get:JvmName("bookmarkFragmentValue") val bookmarkFragment: BookmarkFragment get() = fragmentLazy.value as BookmarkFragment


    /**
     * ViewModelProvider hands back the stored BookmarkListViewModel if one already exists for this
     * activity.
     */
    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(BookmarkListViewModel::class.java)
    }

    override fun createBinding(): ViewBinding {
        // Inflates the layout and binds every required child view.
        val view = layoutInflater.inflate(2131558430, null, false)
        // missingId is moved forward before each lookup, so the exception at the end names the
        // first view that was absent.
        var missingId = 2131362280
        val frameLayout = ViewFinder.findChildViewById(2131362280, view) as FrameLayout?
        if (frameLayout != null) {
            val rootLayout = view as ConstraintLayout
            missingId = 2131362440
            val clEdtBom = ViewFinder.findChildViewById(2131362440, view) as ConstraintLayout?
            if (clEdtBom != null) {
                missingId = 2131362441
                val clEdtTitle = ViewFinder.findChildViewById(2131362441, view) as ConstraintLayout?
                if (clEdtTitle != null) {
                    missingId = 2131362478
                    val clTitleBar = ViewFinder.findChildViewById(2131362478, view) as ConstraintLayout?
                    if (clTitleBar != null) {
                        missingId = 2131362953
                        val ivAdd = ViewFinder.findChildViewById(2131362953, view) as AppCompatImageView?
                        if (ivAdd != null) {
                            missingId = 2131362967
                            if ((ViewFinder.findChildViewById(2131362967, view) as AppCompatImageView?) != null) {
                                missingId = 2131362978
                                val ivDelete = ViewFinder.findChildViewById(2131362978, view) as AppCompatImageView?
                                if (ivDelete != null) {
                                    missingId = 2131363076
                                    val ivTitleBack =
                                        ViewFinder.findChildViewById(2131363076, view) as AppCompatImageView?
                                    if (ivTitleBack != null) {
                                        missingId = 2131363782
                                        val tabLayout = ViewFinder.findChildViewById(2131363782, view) as TabLayout?
                                        if (tabLayout != null) {
                                            missingId = 2131363900
                                            val tvDelete =
                                                ViewFinder.findChildViewById(2131363900, view) as AppCompatTextView?
                                            if (tvDelete != null) {
                                                missingId = 2131363913
                                                val tvEdtCancel =
                                                    ViewFinder.findChildViewById(2131363913, view) as TextView?
                                                if (tvEdtCancel != null) {
                                                    missingId = 2131363955
                                                    val tvMove = ViewFinder.findChildViewById(
                                                        2131363955,
                                                        view
                                                    ) as AppCompatTextView?
                                                    if (tvMove != null) {
                                                        missingId = 2131364134
                                                        val divider: View? =
                                                            ViewFinder.findChildViewById(2131364134, view)
                                                        if (divider != null) {
                                                            missingId = 2131364170
                                                            val viewPager = ViewFinder.findChildViewById(
                                                                2131364170,
                                                                view
                                                            ) as ViewPager2?
                                                            if (viewPager != null) {
                                                                return BookmarkBinding(
                                                                    rootLayout, frameLayout, rootLayout, clEdtBom,
                                                                    clEdtTitle, clTitleBar, ivAdd, ivDelete,
                                                                    ivTitleBack, tabLayout, tvDelete, tvEdtCancel,
                                                                    tvMove, divider, viewPager
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName builds a readable name for the message and throws
        // Resources.NotFoundException for an unknown ID.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBackPressed() {
        val topFragment = currentFragment
        // A foreground fragment whose interceptBackPressed returns true consumes the press, and
        // nothing after this runs.
        if (topFragment?.interceptBackPressed() == true) {
            return
        }
        // Its Boolean result chooses between the dialog path and finishing at once.
        val showInsert = AdManager.showInsert(
            activity = this,
            placement = "Ad_Bookmark_Insert",
            isBackPress = true,
            checkOnly = true,
        )
        // Captures this activity's inherited onBackPressed so it can run later, from the coroutine
        // or directly.
        val callbackAction = { super.onBackPressed() }
        // While MiscUtils.enabled is set, a back press returns here with no effect.
        if (MiscUtils.enabled) {
            return
        }
        // Shared with the coroutine that completes the back press.
        val dialogRef = Ref.ObjectRef<ErrorDialog>()
        if (showInsert) {
            // Set before the dialog shows, so repeat presses are dropped while it is up; a
            // throwing show resets it, but the coroutine is still launched.
            MiscUtils.enabled = true
            val dialog = ErrorDialog(this)
            dialog.showError = false
            dialogRef.element = dialog
            try {
                dialog.show()
            } catch (throwable: Throwable) {
                MiscUtils.enabled = false
            }
            // dialogRef lets DismissDialogDelayed reach the dialog created here, and it also
            // receives the finishing action.
            CoroutineScopes.appScope().launch(
                block = DismissDialogDelayed(dialogRef, callbackAction, null) as suspend CoroutineScope.() -> Unit)
        } else {
            // Without the ad step the flag is cleared and the press finishes at once.
            MiscUtils.enabled = false
            callbackAction()
        }
    }

    /** The activity's default back press, without the fragment and ad steps. */
    fun superBackPressed() {
        super.onBackPressed()
    }

    fun getBookmarkFragment(): BookmarkFragment {
        return fragmentLazy.value as BookmarkFragment
    }

    override fun onFragmentForeground(fragment: BaseFragment<*, *>?) {
        currentFragment = fragment
    }

    override fun initViews() {
        // Gives the bookmark fragment a holder wrapping this activity, creating the fragment first
        // if it was never accessed.
        getBookmarkFragment().activityHolder = BookmarkActivityHolder(this)
        val binding = this.binding!! as BookmarkBinding
        val pageChangeListener = BookmarkPageChangeListener(this)
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)
        // Each button gets its own ToolbarClickHandler, told apart by indices 0 to 5: title back,
        // add, delete icon, edit cancel, move and delete text.
        ViewExtensions.setOnClick(binding.ivTitleBack, ToolbarClickHandler(this, 0))
        ViewExtensions.setOnClick(binding.ivAdd, ToolbarClickHandler(this, 1))
        ViewExtensions.setOnClick(binding.ivDelete, ToolbarClickHandler(this, 2))
        ViewExtensions.setOnClick(binding.tvEdtCancel, ToolbarClickHandler(this, 3))
        ViewExtensions.setOnClick(binding.tvMove, ToolbarClickHandler(this, 4))
        ViewExtensions.setOnClick(binding.tvDelete, ToolbarClickHandler(this, 5))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Light status bar styling is requested only when dark mode is off.
        val isLight = !PushNotifier2.isDarkMode()
        CursorUtil.setLightStatusBar(window, isLight)
        CursorUtil.setStatusBarColor(this, getColor(2131099757))
        val binding = this.binding!! as BookmarkBinding
        val statusBarHeight = CursorUtil.getStatusBarHeight()
        // Only the top padding is set, equal to the status bar height.
        binding.clRoot.setPadding(0, statusBarHeight, 0, 0)

        val classLabel = BookmarkActivity::class.java.name
        // Adds one to the shared counter BrowserHelpers.resumedScreens on each initData call.
        app.util.BrowserHelpers.resumedScreens++

        val viewPager = binding.viewPager
        // The adapter must be set before the mediator reads it below.
        viewPager.adapter = pagerAdapterLazy.value as PageFragmentAdapter

        val mediatorReference = CompleteListener(this, 0)
        val mediatorInstance = TabMediator(binding.tabLayout, viewPager, mediatorReference)

        // Links the tab layout to the pager, the same steps TabLayoutMediator.attach() takes.
        if (mediatorInstance.attached) {
            throw IllegalStateException("TabLayoutMediator is already attached")
        }

        // The mediator keeps the pager's adapter; if it is null, checkNotNull throws
        // IllegalStateException with the message shown.
        mediatorInstance.adapter = viewPager.adapter
        checkNotNull(mediatorInstance.adapter) { "TabLayoutMediator attached before ViewPager2 has an adapter" }
        // Marked attached before the wiring, so a second attach on the same mediator fails the
        // check above.
        mediatorInstance.attached = true
        val targetPager = viewPager

        // Page changes from swipes or code update the selected tab and its indicator.
        targetPager.registerOnPageChangeCallback(TabLayoutOnPageChangeCallback(binding.tabLayout))

        // The contains check stops a duplicate entry from being added if an equal one is already
        // present.
        RedDotTask(targetPager, true).apply {
            with(binding.tabLayout.d0) {
                if (!contains(this@apply)) add(this@apply)
            }
        }

        val adapterObserver = InsertSwitchMap(mediatorInstance)

        // Registered on the adapter captured above, so item changes there reach the mediator.
        mediatorInstance.adapter!!.registerAdapterDataObserver(adapterObserver)

        mediatorInstance.populateTabs()

        // Puts the selection and indicator on the pager's current page with zero offset before any
        // starting page is applied.
        binding.tabLayout.setScrollPosition(
            targetPager.currentItem, 0f, true, true
        )

        intent.run {
            // Jumps without smooth scrolling to the page in intent_index, or 0 if it is absent;
            // ViewPager2 clamps an out-of-range index, so 5 with three pages lands on page 2.
            viewPager.setCurrentItem(getIntExtra("intent_index", INITIAL_INDEX), false)
        }
        // At startup ivAdd fades out over 300 ms while ivDelete fades in.
        crossFadeViews(binding.ivAdd, binding.ivDelete)
    }

}
