/*
 * Finishes a tab-switch slide started by TabSwitchAnimationCoroutine. When the animation ends, it
 * clears both views' animations and runs the end action only while the activity is alive. It then
 * always re-enables paging.
 */
package app.tabs

import android.view.View
import android.view.animation.Animation
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlin.jvm.internal.Ref

class TabSwitchAnimationListener(
    private val fragment: SwitchTabFragment,
    private val firstView: Ref.ObjectRef<View>,
    private val secondView: Ref.ObjectRef<View>,
    private val endAction: () -> Unit,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        val activity = fragment.activity

        // 清除两个视图上的动画
        firstView.element?.clearAnimation()
        // Clearing drops the fillAfter offset, so both views return to their laid-out position
        // before endAction runs.
        secondView.element?.clearAnimation()

        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            endAction()
        }

        // These resets run even when endAction is skipped, so an ended animation always unlocks
        // the ViewPager.
        fragment.isTransitioning = false
        fragment.binding.vp.setCanScroll(true)
    }
}
