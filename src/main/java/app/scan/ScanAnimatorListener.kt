/*
 * Animator listener that swaps between a scan frame and a guide frame when an animation ends. Type
 * 0 hides the scan frame, shows the guide frame and starts the activity's guide animator. Type 1
 * does the reverse with the scan animator, so a pair of listeners can keep the two animations
 * alternating. Other types, and start, cancel and repeat events, do nothing.
 */
package app.scan

import android.animation.Animator
import android.view.View
import app.ui.binding.ScanBinding
import com.x.secret.browser.ui.scan.ScanActivity

/** Handles animation listener callbacks for scan activity transitions. */
class ScanAnimatorListener(
    private val activity: ScanActivity,
    private val binding: ScanBinding,
    private val type: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) { }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                // Skipped once the activity is destroyed or finishing, so views are not touched
                // after teardown.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    binding.scanFrame.visibility = View.GONE
                    binding.guideFrame.visibility = View.VISIBLE
                    val guideAnim = activity.guideAnimator
                    guideAnim?.start()
                }
            }
            1 -> {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    binding.guideFrame.visibility = View.GONE
                    binding.scanFrame.visibility = View.VISIBLE
                    val scanAnim = activity.scanAnimator
                    scanAnim?.start()
                }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) { }

    override fun onAnimationRepeat(animation: Animator) { }
}
