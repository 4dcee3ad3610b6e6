/*
 * Runs a follow-up step when an animation ends. The step is chosen by the integer targetId and
 * applied to target, which is cast to the screen type for that id. Ids 0 to 3 have named
 * constants, and any other id is treated as the scan demo screen. The other three listener
 * callbacks do nothing.
 */
package app.download2

import android.animation.Animator
import android.content.Intent
import android.view.View
import app.ads2.AdManager
import app.browser.init.InitActivityAction
import app.ui.binding.ActivityDownloadHelpBinding
import app.ui.binding.SwitchTabBinding
import com.x.secret.browser.ui.download.DownloadHelpActivity
import com.x.secret.browser.ui.home.ClearBrowserDataActivity
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import com.x.secret.browser.ui.init.InitActivity
import com.x.secret.browser.ui.scan.ScanDemoActivity
import com.x.secret.browser.ui.scan.ScanResultActivity

/**
 * target must have the type that targetId selects. Each branch casts it with `as`, so a mismatch
 * throws ClassCastException when the animation ends.
 */
class ActivityAnimatorListener(val target: Any, val targetId: Int) : Animator.AnimatorListener {

    companion object {
        const val TARGET_DOWNLOAD_HELP_ACTIVITY = 0
        const val TARGET_CACHE_CLEAN_ACTIVITY = 1
        const val TARGET_SWITCH_TAB_FRAGMENT = 2
        const val TARGET_INIT_ACITVITY = 3
    }

    override fun onAnimationStart(animation: Animator) {

    }

    /**
     * The animation can finish after the user has left, so most branches check first that their
     * screen is still alive. The init branch has no such check and hands its action to
     * runWhenResumed instead.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (targetId == TARGET_DOWNLOAD_HELP_ACTIVITY) {
            if ((target as DownloadHelpActivity).isActivityGone()) return
            (target.binding as ActivityDownloadHelpBinding).animationView.visibility = View.GONE
        } else if (targetId == TARGET_CACHE_CLEAN_ACTIVITY) {
            if ((target as ClearBrowserDataActivity).isActivityGone()) return
            // The ad for key "Cache_Clean_Insert" is requested while the activity is still
            // running, and only then does finish() close the screen.
            AdManager.showInsert(target, "Cache_Clean_Insert")
            target.finish()
        } else if (targetId == TARGET_SWITCH_TAB_FRAGMENT) {
            val CurActivity = (target as SwitchTabFragment).activity
            // A fragment has no isActivityGone here, so its host activity is tested directly. A
            // null activity means the fragment is detached.
            if (CurActivity == null || CurActivity.isFinishing || CurActivity.isDestroyed) {
                return
            }
            // This value is read but not used.
            val offset = (target.binding as SwitchTabBinding).tabPager.height -
                (target.binding as SwitchTabBinding).transitionView.height +
                (target.binding as SwitchTabBinding).anchorView.y
            (target.binding as SwitchTabBinding).transitionView.visibility = View.GONE
            (target.binding as SwitchTabBinding).tabPager.canScroll = true
            // Together with canScroll = true and hiding transitionView, this marks the tab-switch
            // transition as finished.
            target.isTransitioning = false
        } else if (targetId == TARGET_INIT_ACITVITY) {
            (target as InitActivity).loadJob?.cancel(null)
            // Any pending loadJob is cancelled first. InitActivityAction with argument 2 is then
            // run through runWhenResumed rather than called right away.
            target.runWhenResumed { InitActivityAction(target, 2)() }
        } else {
            // The fallback branch covers every id above 3.
            if ((target as ScanDemoActivity).isActivityGone()) return
            // Opens ScanResultActivity with FOCUS_TYPE 2 and a boolean extra, then finishes the
            // demo so it does not stay under the result screen.
            val intent = Intent(target, ScanResultActivity::class.java)
            intent.putExtra("FOCUS_TYPE", 2)
            intent.putExtra("wekjskudilfsdfsd", true)
            target.startActivity(intent)
            target.finish()
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
