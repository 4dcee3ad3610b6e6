/*
 * Moves the swipe-refresh spinner's ring on at each repeat of its animation, stepping to the next
 * index and adding one to x, or restarting the animation at 1332 ms and clearing y when y is set.
 */
package app.scan

import android.animation.Animator
import androidx.swiperefreshlayout.widget.c_2
import androidx.swiperefreshlayout.widget.d_2

/** Drives the progress ring of the swipe-refresh spinner on each animation cycle. */
class CircularProgressAnimatorListener(
    private val drawable: d_2,
    private val ring: c_2
) : Animator.AnimatorListener {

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
            // The index wraps: with i.size 4 and j at 3, a gets 0.
            a((j + 1) % i.size)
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
