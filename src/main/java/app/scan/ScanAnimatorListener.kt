package app.scan

import android.animation.Animator
import android.view.View
import androidx.swiperefreshlayout.widget.c_2
import androidx.swiperefreshlayout.widget.d_2
import app.ui.binding.ScanBinding
import com.x.secret.browser.ui.scan.ScanActivity

/** Handles animation listener callbacks for scan activity transitions. */
class ScanAnimatorListener(
    private val activity: ScanActivity,
    private val binding: ScanBinding,
    private val type: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) { }

    /**
     * Type 0 hides the scan frame, shows the guide frame and starts the guide animator; type 1
     * does the reverse. Other values do nothing.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                // The end callback can arrive after the activity is finishing or destroyed, so
                // views are left alone then.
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

/** Drives the progress ring of the swipe-refresh spinner on each animation cycle. */
class CircularProgressAnimatorListener(
    private val drawable: d_2,
    private val ring: c_2
) : Animator.AnimatorListener {

    /**
     * Resets the counter that onAnimationRepeat increments, so x counts repeats since the last
     * start.
     */
    override fun onAnimationStart(animation: Animator) {
        drawable.x = 0.0f
    }

    override fun onAnimationEnd(animation: Animator) { }

    override fun onAnimationCancel(animation: Animator) { }

    override fun onAnimationRepeat(animation: Animator) {
        drawable.a(1.0f, ring, true)
        with(ring) {
            k = e
            l = f
            m = g
            // Advances j by one with wraparound: with i.size 4, index 3 goes back to 0.
            a((j + 1) % i.size)
            // When y is set, it is cleared and the animation restarts with a 1332 ms duration;
            // otherwise the repeat counter grows.
            if (drawable.y) {
                drawable.y = false
                animation.cancel()
                animation.duration = 1332L
                animation.start()
                if (n) { n = false }
            } else {
                drawable.x += 1.0f
            }
        }
    }
}
