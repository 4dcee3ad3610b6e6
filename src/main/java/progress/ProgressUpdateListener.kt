package progress

import android.animation.ValueAnimator
import com.x.secret.browser.ui.init.InitActivity

/** Shows the launcher's loading progress as a percentage while its progress bar animates. */
class ProgressUpdateListener(
    private val activity: InitActivity,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (activity.isDestroyed || activity.isFinishing) return
        activity.binding.tvProgress.text = "${animation.animatedValue}%"
    }
}
