/*
 * Runs action when an animation on SwitchTabFragment ends, only while the fragment's activity is
 * alive, then clears isTransitioning and re-enables view pager scrolling.
 */
package app.tabs

import android.view.animation.Animation
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment

class SwitchTabAnimationListener(
    private val fragment: SwitchTabFragment,
    private val action: (() -> Any?),
    private val flag: Int = 0
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // Every flag value takes this same branch.
        when (flag) {
            else -> {
                // Unlike SwitchTabAnimationEndListener, the reset below runs even when the
                // activity is gone, so the binding is touched then too.
                if (fragment.activity != null
                    && !(fragment.activity?.isDestroyed == true
                            || fragment.activity?.isFinishing == true)
                ) action()

                fragment.isTransitioning = false
                fragment.binding.viewPager.setCanScroll(true)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
