/*
 * Slides the switcher's l view sideways while a ValueAnimator runs, copying each animated Float
 * value into its x position.
 */
package app.tabs

import android.animation.ValueAnimator
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment

class SwitchTabAnimatorListener2 (private val child: SwitchTabFragment, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Both modes do the same thing.
        when (mode) {
            0 -> {
                val activity = child.activity
                // Frames that arrive while the activity is missing, finishing or destroyed are
                // dropped, so the binding is not touched for a dead screen.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    child.binding.l.x = animation.getAnimatedValue() as Float
                }
            }

            else -> {
                val activity = child.activity
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    child.binding.l.x = animation.getAnimatedValue() as Float
                }
            }
        }
    }
}
