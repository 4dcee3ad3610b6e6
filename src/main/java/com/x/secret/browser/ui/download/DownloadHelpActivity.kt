/*
 * Runs a paged help screen about downloading. createBinding inflates the layout and checks each
 * required child before building the binding, and initData, which casts that binding, styles the
 * status bar, links a ViewPager2 to a rectangle indicator, and attaches click, page-change,
 * animation and layout listeners that receive the activity or the binding. A back press sends an
 * analytics event and asks AdManager for an interstitial. It then either runs the back action at
 * once, or shows a dialog and hands the dialog and the action to a DismissDialogDelayed coroutine.
 * MiscUtils.enabled is a shared flag; while it is set, back presses do nothing past the event and
 * the ad call.
 */
package com.x.secret.browser.ui.download

import ads.AdManager
import app.analytics.AnalyticsReporter
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding as BaseBinding
import app.store.ActionLambda2
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.widget.indicator.RectIndicator
import app.core.DismissDialogDelayed
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog
import app.lifecycle.ViewModelHolder
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ActivityDownloadHelpBinding
import app.util.CursorUtil
import app.download2.ActivityAnimatorListener
import app.download2.DownloadHelpAdapter
import app.download2.DownloadHelpPageListener
import app.download2.HelpClickHandler
import app.download2.HelpPageClickListener
import app.bridge.ViewExtensions
import app.indicator.AnimationType
import kotlin.jvm.internal.Ref
import layout.GlobalLayoutListener
import app.coroutines.CoroutineScopes
import app.math2.MiscUtils
import app.math2.MiscUtils2
import app.download.ViewFinder
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class DownloadHelpActivity : BaseActivity<BaseBinding, ViewModel>() {

    /**
     * Four drawable IDs, public so that the helper objects given this activity can read them.
     */
    val imageResIds = arrayListOf(
        R.drawable.help_image_1,
        R.drawable.help_image_2,
        R.drawable.help_image_3,
        R.drawable.help_image_4
    )

    /**
     * Starts at 0, the pager's first page; public and mutable, so code holding the activity can
     * read or change it.
     */
    var currentPage = 0

    /**
     * Static entry points, so Java callers and the helper classes can open the screen and reach
     * its binding.
     */
    companion object {
        /** Opens the how-to-download help screen. */
        @JvmStatic
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, DownloadHelpActivity::class.java))
        }

        /**
         * Alias that behaves exactly like start.
         */
        @JvmStatic
        fun openDownloadHelp(context: android.content.Context) = start(context)

        /**
         * The cast throws if binding is still null or is of another type, so call this only after
         * createBinding has run.
         */
        @JvmStatic
        fun requireBinding(activity: DownloadHelpActivity): ActivityDownloadHelpBinding =
            activity.binding as ActivityDownloadHelpBinding
    }

    /**
     * Scoped to this activity through ViewModelProvider, so the same ViewModelHolder comes back
     * after a configuration change.
     */
    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(ViewModelHolder::class.java) as ViewModelHolder
    }

    override fun createBinding(): BaseBinding {
        // Inflated without a parent, so the root's XML layout params are not applied and the view
        // is not attached here.
        val view = layoutInflater.inflate(2131558438, null, false)
        // Each required child is looked up in turn; the ID of the first missing one is reported.
        var id = 2131362428
        // The two ConstraintLayouts here and the two LinearLayoutCompats further in are only
        // checked for presence; they are not passed to the binding.
        if ((ViewFinder.findChildViewById(2131362428, view) as ConstraintLayout?) != null) {
            id = 2131362480
            if ((ViewFinder.findChildViewById(2131362480, view) as ConstraintLayout?) != null) {
                id = 2131362486
                val lottieView = ViewFinder.findChildViewById(2131362486, view) as LottieAnimationView?
                if (lottieView != null) {
                    id = 2131362826
                    val indicator = ViewFinder.findChildViewById(2131362826, view) as RectIndicator?
                    if (indicator != null) {
                        id = 2131362959
                        val ivBack = ViewFinder.findChildViewById(2131362959, view) as AppCompatImageView?
                        if (ivBack != null) {
                            id = 2131363034
                            val ivRetry = ViewFinder.findChildViewById(2131363034, view) as AppCompatImageView?
                            if (ivRetry != null) {
                                id = 2131363046
                                val ivPrevious = ViewFinder.findChildViewById(2131363046, view) as AppCompatImageView?
                                if (ivPrevious != null) {
                                    id = 2131363211
                                    if ((ViewFinder.findChildViewById(2131363211, view) as LinearLayoutCompat?) != null) {
                                        id = 2131363213
                                        val llTry = ViewFinder.findChildViewById(2131363213, view) as LinearLayoutCompat?
                                        if (llTry != null) {
                                            id = 2131363614
                                            if ((ViewFinder.findChildViewById(2131363614, view) as LinearLayoutCompat?) != null) {
                                                id = 2131363631
                                                val rlContent = ViewFinder.findChildViewById(2131363631, view) as RelativeLayout?
                                                if (rlContent != null) {
                                                    id = 2131363929
                                                    val textView = ViewFinder.findChildViewById(2131363929, view) as TextView?
                                                    if (textView != null) {
                                                        id = 2131364122
                                                        val spacerView = ViewFinder.findChildViewById<android.view.View>(2131364122, view)
                                                        if (spacerView != null) {
                                                            id = 2131364170
                                                            val viewPager = ViewFinder.findChildViewById(2131364170, view) as ViewPager2?
                                                            if (viewPager != null) {
                                                                // The root is cast to RelativeLayout, so a layout
                                                                // with any other root type throws
                                                                // ClassCastException; the argument order must follow
                                                                // the binding's constructor.
                                                                return ActivityDownloadHelpBinding(
                                                                    view as RelativeLayout, lottieView,
                                                                    indicator, ivBack, ivRetry, ivPrevious, llTry, rlContent,
                                                                    textView, spacerView, viewPager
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
        // id still holds the lookup that failed. For example, if the LottieAnimationView is
        // absent, id is 2131362486 and the message names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
    }

    /**
     * super is never called, so a back press does only what the branches below do.
     */
    override fun onBackPressed() {
        AnalyticsReporter.trackEvent("XB_How_download_quite")
        val showAd = AdManager.showInsert(this, "Ad_Download_How_Back", isBackPress = true)
        // Wrapped in a lambda so both branches run the same action, either directly or through the
        // coroutine.
        val action: () -> Unit = { ActionLambda2(this, 9)() }
        if (!MiscUtils.enabled) {
            // An ObjectRef lets the coroutine read the dialog that is stored into it below.
            val dialogRef = Ref.ObjectRef<ErrorDialog?>()
            if (showAd) {
                // Set before show, so a back press while the dialog is up returns without acting.
                MiscUtils.enabled = true
                val dialog = ErrorDialog(this)
                dialog.showError = false
                dialogRef.element = dialog
                try {
                    dialog.show()
                } catch (_: Throwable) {
                    // If show throws, the flag is cleared, but the coroutine below is still
                    // launched with the stored dialog.
                    MiscUtils.enabled = false
                }
                // The dialog holder, the action and a null third argument go to
                // DismissDialogDelayed, which runs on the main scope.
                CoroutineScopes.mainScope().launch(block = DismissDialogDelayed(dialogRef, action, null) as suspend CoroutineScope.() -> Unit)
            } else {
                // No ad was shown, so the flag is cleared and the action runs at once.
                MiscUtils.enabled = false
                action.invoke()
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        CursorUtil.setStatusBarColor(this, Color.parseColor("#4D52CC"))
        CursorUtil.setStatusBarLight(window, false)
        // Throws if createBinding has not produced this binding type.
        val helpBinding = binding!! as ActivityDownloadHelpBinding
        val statusBarHeight = CursorUtil.getStatusBarHeight()
        // Top padding equal to the status bar height keeps the content below the status bar.
        helpBinding.root.setPadding(0, statusBarHeight, 0, 0)
        
        val adapter = DownloadHelpAdapter(this)
        helpBinding.viewPager.setAdapter(adapter)
        helpBinding.indicator.setWithViewPager2(helpBinding.viewPager)
        helpBinding.indicator.setAnimationMode(AnimationType.SLIDE)
        
        val clickHandler = HelpClickHandler(this, 0)
        ViewExtensions.setSafeClickListener(helpBinding.ivBack, clickHandler)
        // 4 is View.INVISIBLE, so the previous button keeps its space but is hidden while the
        // pager starts at page 0.
        helpBinding.ivPrevious.setVisibility(4)
        // HelpPageClickListener and HelpClickHandler are each used twice and are told apart by
        // their second argument: 0 for ivPrevious and ivBack, 1 for ivRetry and llTry.
        val parentClickListener = HelpPageClickListener(helpBinding, 0)
        helpBinding.ivPrevious.setOnClickListener(parentClickListener)
        val layoutParams = helpBinding.rlContent.layoutParams
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 360dp is converted to pixels; at density 3.0
        // that is 1080.
        val maxWidth = android.util.TypedValue.applyDimension(1, 360.0f, Resources.getSystem().displayMetrics).toInt()
        val displayMetrics = Resources.getSystem().displayMetrics
        // The width is capped at the smaller value. With density 2.0 and a 600px-wide display, 720
        // against 600 gives 600. Both values come from the system metrics, not the activity's.
        layoutParams.width = minOf(maxWidth, displayMetrics.widthPixels)
        // The params object was changed in place, so a new layout pass is requested to apply it.
        helpBinding.rlContent.requestLayout()
        val retryClickListener = HelpPageClickListener(helpBinding, 1)
        helpBinding.ivRetry.setOnClickListener(retryClickListener)
        val llTryClickHandler = HelpClickHandler(this, 1)
        ViewExtensions.setSafeClickListener(helpBinding.llTry, llTryClickHandler)
        // Every page change is reported to DownloadHelpPageListener, which holds the activity.
        val pageChangeCallback = DownloadHelpPageListener(this)
        helpBinding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        val clickListener = ActivityAnimatorListener(this, 0)
        helpBinding.lottieView.addAnimatorListener(clickListener)
        val globalLayoutListener = GlobalLayoutListener(this, 4)
        // A global layout listener fires on every layout pass of the view tree, not once,
        // including the pass caused by the width change above.
        helpBinding.rlContent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener)
    }
}
