/*
 * Runs one step of the GarbageNextActivity cleaning sequence, chosen by mode, and can be passed
 * wherever a no-argument function is expected, such as runWhenResumed. Mode 1 attaches a mode 1
 * GarbageAnimatorListener to lottieClean, ties the view to the activity lifecycle, then plays it.
 * When that animation ends, the listener sets cleanOver and resets the progress. Every other mode
 * calls setupLottie.
 */
package app.garbage.ui

import app.ui.binding.GarbageNextBinding
import com.x.secret.browser.ui.garbage.ui.GarbageNextActivity
import util.SizeTextUtil

class GarbageStepRunnable(
    val activity: GarbageNextActivity,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        runStep()
    }

    fun runStep() {
        when (mode) {
            0 -> {
                activity.setupLottie()
            }
            1 -> {
                val targetActivity = activity
                val anim: GarbageAnimatorListener = GarbageAnimatorListener(targetActivity, 1)
                val lottieView = (targetActivity.binding as GarbageNextBinding).lottieClean
                // The listener is added before playback starts, so the end event cannot be missed.
                lottieView.addAnimatorListener(anim)
                SizeTextUtil.bindToLifecycle(lottieView, targetActivity, targetActivity.lifecycle)
                // Playback failures are ignored
                try {
                    lottieView.playAnimation()
                } catch (e: Throwable) {
                }
            }
            else -> {
                activity.setupLottie()
            }
        }
    }
}
