/*
 * Applies each animation frame to TaskActivity, chosen by mode. Mode 0 treats the animated value
 * as a color and applies it to both the status bar and the header. Any other mode shows the
 * animated value as text in progressText. Mode 0 requires an Int-valued animator, or the cast
 * fails.
 */
package app.browser

import android.animation.ValueAnimator
import app.ui.binding.TaskBinding
import com.x.secret.browser.ui.task.TaskActivity
import app.util.CursorUtil

 class TaskAnimationListener(
    private val activity: TaskActivity,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val animated = animator.animatedValue
                val color = animated as Int
                CursorUtil.setStatusBarColor(activity.window, color)
                val LView = activity.binding!! as TaskBinding
                LView.header.setBackgroundColor(color)
            }
            else -> {
                val text = animator.animatedValue.toString()
                val LView = activity.binding!! as TaskBinding
                LView.progressText.text = text
            }
        }
    }
}
