/*
 * Each animation frame copies the animator's current Float value into the alpha of both the
 * content view and the overlay view of the activity's StoryBinding, so the two fade together.
 */
package app.story2

import android.animation.ValueAnimator
import com.x.secret.browser.ui.story.main.StoryActivity
import app.ui.binding.StoryBinding

class AlphaAnimationListener(
    private val activity: StoryActivity,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator must produce Float values, and activity.binding must be a non-null
     * StoryBinding, or the cast or !! throws.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val binding = activity.binding!! as StoryBinding
                binding.contentView.alpha = animation.animatedValue as Float
                val s2 = activity.binding!! as StoryBinding
                s2.overlayView.alpha = animation.animatedValue as Float
            }
            else -> {
                val binding = activity.binding!! as StoryBinding
                binding.contentView.alpha = animation.animatedValue as Float
                val s2 = activity.binding!! as StoryBinding
                s2.overlayView.alpha = animation.animatedValue as Float
            }
        }
    }
}
