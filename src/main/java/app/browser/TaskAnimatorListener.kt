/*
 * Reacts only to the end of an animation. For kind 0, it marks the activity's data ready and then
 * shows the results. For any other kind, it moves to the end page, but only if the activity still
 * exists. Start, repeat and cancel do nothing.
 */
package app.browser

import android.animation.Animator

import com.x.secret.browser.ui.task.TaskActivity
import com.x.secret.browser.ui.task.showResults

class TaskAnimatorListener(
    val activity: TaskActivity,
    val kind: Int,
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                activity.dataReady = true
                TaskActivity.showResults(activity)
            }
            else -> {
                if (!activity.isActivityGone()) {
                    activity.goToEndPage()
                }
            }
        }
    }

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}
}
