/*
 * Handles the end of an animation on GarbageNextActivity in one of two ways chosen by mode, and
 * ignores start, cancel and repeat. Mode 0 marks cleanFinished and, if cleaning is set, releases
 * the lottieClean view and queues GarbageStepRunnable mode 0 to call setupLottie once the activity
 * is resumed. Any other mode, which GarbageStepRunnable attaches to lottieClean before playing it,
 * sets cleanOver and resets the progress.
 */
package app.garbage.ui

import app.ui.binding.GarbageNextBinding
import android.animation.Animator
import com.x.secret.browser.ui.garbage.ui.GarbageNextActivity
import util.SizeTextUtil

class GarbageAnimatorListener(
    val activity: GarbageNextActivity,
    val mode: Int
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                val targetActivity = activity
                // Both branches return early when isActivityGone is true, so no flags or views
                // change after that.
                if (targetActivity.isActivityGone()) {
                    return
                }
                // cleanFinished is set even when cleaning is false; only the lottie release and
                // the next step depend on cleaning.
                targetActivity.cleanFinished = true
                if (targetActivity.cleaning) {
                    SizeTextUtil.releaseLottie((targetActivity.binding as GarbageNextBinding).lottieClean, targetActivity)
                    targetActivity.runWhenResumed(GarbageStepRunnable(targetActivity, 0))
                }
            }
            else -> {
                val targetActivity = activity
                if (targetActivity.isActivityGone()) {
                    return
                }
                targetActivity.cleanOver = true
                targetActivity.resetProgress()
            }
        }
    }

    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
