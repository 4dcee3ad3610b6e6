package app.story2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.ui.binding.StoryBinding
import com.x.secret.browser.ui.story.main.StoryActivity

/**
 * Ends and starts the reader overlay's fade (the alpha itself is set by [AlphaAnimationListener]):
 * mode 0 fades out and hides the overlay when done, any other mode shows it as the fade-in starts.
 */
class StoryAnimatorListener(
    private val activity: StoryActivity,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (mode != 0) {
            (activity.binding!! as StoryBinding).overlayView.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (mode == 0) {
            (activity.binding!! as StoryBinding).overlayView.visibility = View.GONE
        }
    }
}
