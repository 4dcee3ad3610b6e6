/*
 * Walks the user through a multi-step scan guide held in a ViewAnimator, with a banner ad below it
 * and an interstitial on early exit. createBinding checks ten required views, initViews reads the
 * entry step from the intent and gives the back and next buttons to ScanGuideClickListener, and
 * initData styles the status bar and sets the forward slide animation. Each onResume calls
 * loadBanner, which may show a banner and then launches ScanGuideInitializer, while
 * scheduleBannerLoad replaces any running ScanGuidePoller job. onBackPressed steps the animator
 * back from its last page; on earlier pages it uses the default back or, for entry steps 0 and 1,
 * an interstitial gated by the shared MiscUtils.enabled flag.
 */
package com.x.secret.browser.ui.scan

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import ads.AdManager
import app.ads3.BannerAdapter2
import app.analytics.AnalyticsReporter
import app.bridge.ViewExtensions
import app.core.DismissDialogDelayed
import app.core.KeyValueStore
import app.download.ViewFinder
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog as Dispatcher2
import app.lifecycle.ViewModelHolder
import app.math2.MiscUtils
import app.push2.PushNotifier2
import app.scan.BannerVisibilityUpdater
import app.scan.ScanGuideClickListener
import app.scan.ScanGuideInitializer
import app.scan.ScanGuidePoller
import app.store.ActionLambda2
import databinding.ActivityScanGuideBinding
import androidx.lifecycle.ViewModelProvider as Provider
import util.SizeTextUtil
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import app.util.CursorUtil
import app.coroutines.CoroutineScopes

class ScanGuideActivity : BaseActivity<ActivityScanGuideBinding, ViewModelHolder>() {

    /**
     * Static wrappers that let code holding the activity as a parameter read its binding and start
     * scheduleBannerLoad.
     */
    companion object {
        @JvmStatic
        fun getBinding(activity: ScanGuideActivity): ActivityScanGuideBinding = activity.binding

        @JvmStatic
        suspend fun scheduleBannerLoad(activity: ScanGuideActivity) = activity.scheduleBannerLoad()
    }

    /**
     * Last banner returned by AdManager.showBanner; loadBanner keeps the previous one when a new
     * call returns null.
     */
    var bannerAd: BannerAdapter2? = null
    /**
     * Job running ScanGuidePoller, replaced each time scheduleBannerLoad runs.
     */
    var bannerJob: Job? = null
    /**
     * Entry step from the intent, -1 until initViews runs or when the extra is missing;
     * onBackPressed uses it to choose between the default back and the interstitial path.
     */
    var currentStep = -1

    override fun createViewModel(): ViewModelHolder {
        return Provider(
            this
        ).get(ViewModelHolder::class.java)
    }

    // Inflates the layout and fails with the id of the first required view that is missing
    override fun createBinding(): ActivityScanGuideBinding {
        val view = layoutInflater.inflate(2131558460, null, false)
        // missingId advances before each lookup so the error names the first absent view. The two
        // ConstraintLayouts and three TextViews are only checked for presence and are not passed
        // to the binding.
        var missingId = 2131362349
        val btnNext = ViewFinder.findChildViewById(2131362349, view) as Button?
        if (btnNext != null) {
            missingId = 2131362416
            if ((ViewFinder.findChildViewById(2131362416, view) as ConstraintLayout?) != null) {
                missingId = 2131362417
                if ((ViewFinder.findChildViewById(2131362417, view) as ConstraintLayout?) != null) {
                    missingId = 2131362959
                    val ivBack = ViewFinder.findChildViewById(2131362959, view) as AppCompatImageView?
                    if (ivBack != null) {
                        missingId = 2131363233
                        val lottie0 = ViewFinder.findChildViewById(2131363233, view) as LottieAnimationView?
                        if (lottie0 != null) {
                            missingId = 2131363234
                            val lottie1 = ViewFinder.findChildViewById(2131363234, view) as LottieAnimationView?
                            if (lottie1 != null) {
                                missingId = 2131363611
                                val rlBanner = ViewFinder.findChildViewById(2131363611, view) as RelativeLayout?
                                if (rlBanner != null) {
                                    missingId = 2131363889
                                    if ((ViewFinder.findChildViewById(2131363889, view) as TextView?) != null) {
                                        missingId = 2131363902
                                        if ((ViewFinder.findChildViewById(2131363902, view) as TextView?) != null) {
                                            missingId = 2131363903
                                            if ((ViewFinder.findChildViewById(2131363903, view) as TextView?) != null) {
                                                missingId = 2131364153
                                                val animator = ViewFinder.findChildViewById(2131364153, view) as ViewAnimator?
                                                if (animator != null) {
                                                    return ActivityScanGuideBinding(
                                                        view as ConstraintLayout, btnNext, ivBack, lottie0,
                                                        lottie1, rlBanner, animator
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
        // getResourceName turns the numeric id into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        // Stays -1 when the intent lacks this extra.
        currentStep = intent.getIntExtra("wefwdswefghtr", -1)
        ViewExtensions.setOnClick(binding.ivBack, ScanGuideClickListener(this, 0))
        ViewExtensions.setOnClick(binding.btnNext, ScanGuideClickListener(this, 1))
    }

    override fun initData(savedInstanceState: Bundle?) {
        AnalyticsReporter.trackEvent("XB_QR_How_Scan1")
        val isLightStatusBar = !PushNotifier2.isDarkMode()
        CursorUtil.setLightStatusBar(window, isLightStatusBar)
        CursorUtil.setStatusBarColor(this, getColor(R.color.white))
        val mSbHeight = CursorUtil.statusBarHeight()
        binding.root.setPadding(0, mSbHeight, 0, 0)
        // Forward moves slide in from the right; onBackPressed switches this to in_left_right
        // before stepping back, and that setting stays on the animator afterwards.
        binding.animator.setInAnimation(this, R.anim.in_right_left)
    }

    fun loadBanner(hasNeedCountDown: Boolean) {
        // Users with a level above zero see no banner
        val showAd = KeyValueStore.getInt("USER_LEVEL", 0) <= 0
        // A leveled user gets a hidden container, and the method returns before touching bannerAd
        // or starting any coroutine.
        if(!showAd) {
            binding.rlBanner.visibility = View.GONE
            return
        }
        // Before the application finishes initializing, or while paused, the method returns
        // without changing the banner's visibility, so a later onResume tries again.
        if(!BaseApplication.isInitialized){
            return
        }
        if (isPaused) {
            return
        }
        SystemClock.elapsedRealtime()
        binding.rlBanner.visibility = View.VISIBLE
        val banner = AdManager.showBanner(
            this,
            binding.rlBanner,
            "Ad_QR_How_Banner",
            hasNeedCountDown,
            BannerVisibilityUpdater(this, 1)
        )
        // A null result keeps whatever banner an earlier call stored, so the container stays
        // visible if any banner was ever obtained.
        if (banner != null) {
            bannerAd = banner
        }
        val isShowBanner = bannerAd != null
        binding.rlBanner.visibility = if (isShowBanner) View.VISIBLE else View.GONE
        // ScanGuideInitializer is launched on every pass that gets this far, including when no
        // banner was obtained.
        lifecycleScope.launch(block = ScanGuideInitializer(this))
    }

    // Waits for the previous banner job to finish before starting a new one
    suspend fun scheduleBannerLoad() {
        // cancelAndJoin returns once the old job has finished cancelling, so only one poller runs
        // at a time; on the first call bannerJob is null and this step is skipped.
        bannerJob?.cancelAndJoin()
        bannerJob = lifecycleScope.launch(block = ScanGuidePoller(this))
    }

    override fun onBackPressed() {
        // Example with three children: from child 2 the else branch moves to child 1; from child 0
        // or 1 the ad or default back path runs.
        val displayedChild = binding.animator.getDisplayedChild()
        if (displayedChild + 1 < binding.animator.getChildCount()) {
            // Only entry steps 0 and 1 reach the interstitial; any other value, including the
            // default -1, gets the platform back behaviour.
            if (currentStep == 1 || currentStep == 0) {
            } else {
                super.onBackPressed()
                return
            }
            // The returned Boolean decides whether a loading dialog is shown before backAction
            // runs.
            val dialogActivity = AdManager.showInsert(
                this,
                "Ad_QR_Back_Insert",
                false, false, null, true
            )
            val backAction = ActionLambda2(this, 25)
            // MiscUtils.enabled is app-wide and set while a loading dialog is pending, so a back
            // press in that window returns without doing anything.
            val isShowGroupAd = MiscUtils.enabled
            if (isShowGroupAd) {
                return
            }
            var loadingDialog: Dispatcher2? = null
            if (dialogActivity) {
                // The flag is set before the dialog is shown and cleared again if show throws, so
                // a failed dialog does not block later back presses.
                MiscUtils.enabled = true
                val dialog = Dispatcher2(this)
                dialog.showError = false
                loadingDialog = dialog
                try {
                    dialog.show()
                } catch (t: Throwable) {
                    MiscUtils.enabled = false
                }
                // The dismissal runs in an app-wide scope rather than lifecycleScope, with the
                // dialog wrapped in a Ref.ObjectRef and backAction passed as the callback.
                val background = CoroutineScopes.appScope()
                background.launch(block = DismissDialogDelayed(kotlin.jvm.internal.Ref.ObjectRef<Any?>().also { it.element = loadingDialog }, { backAction.invoke() }))
            } else {
                // Without an interstitial the flag is cleared and backAction runs at once.
                MiscUtils.enabled = false
                backAction.invoke()
            }
        } else {
            // Stepping back from the last page logs the first-step event again, slides the
            // previous child in from the left and stops both animations.
            AnalyticsReporter.trackEvent("XB_QR_How_Scan1")
            binding.animator.setInAnimation(this, R.anim.in_left_right)
            binding.animator.setDisplayedChild(displayedChild - 1)
            SizeTextUtil.stopAnimation(binding.lottie0)
            val lottieAnimationView = binding.lottie1
            // Pausing the second animation is best effort
            try {
                if (lottieAnimationView.isAnimating) {
                    lottieAnimationView.pauseAnimation()
                }
            } catch (t: Throwable) {}
            // The button label returns to R.string.next for the earlier page.
            binding.btnNext.setText(R.string.next)
        }
    }

    override fun onResume() {
        super.onResume()
        // hasNeedCountDown is false on every resume.
        loadBanner(false)
    }

}
