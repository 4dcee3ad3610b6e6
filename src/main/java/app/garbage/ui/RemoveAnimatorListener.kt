/*
 * Listener for an item's remove animation. It reports the start and the finish to
 * GarbageItemAnimator and drops the holder from removingViews when the animation ends. It also
 * handles a one-shot slide mode set through slideEnabled. In that mode the end callback restores
 * the view's x to startX and clears the flag. It then posts a ScreenActionRunnable with code 22 on
 * the activity's lottieView, delayed by the activity item animator's change duration.
 */
package app.garbage.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ScreenActionRunnable
import app.ui.binding.ActivityGarbageBinding

/** 垃圾清理：移除动画监听 */
class RemoveAnimatorListener(
    val itemAnimator: GarbageItemAnimator,
    val holder: RecyclerView.ViewHolder,
    val animator: ViewPropertyAnimator,
    val view: View,
    val startX: Float
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchRemoveStarting(holder)
    }

    override fun onAnimationEnd(animation: Animator) {
        try {
            animator.setListener(null)
            // Alpha goes back to 1 so the view is visible when the holder is reused.
            view.alpha = 1f
            if (itemAnimator.slideEnabled) {
                view.x = startX
                // Clearing the flag here means only the first remove to end after the flag was set
                // does the slide reset and posts the action.
                itemAnimator.slideEnabled = false
                itemAnimator.listener?.let { listener ->
                    val activity = listener.activity
                    if (activity.itemAnimator != null) {
                        val binding = activity.binding!! as ActivityGarbageBinding
                        val action = ScreenActionRunnable(activity, 22)
                        // The 250 ms value is used only when the activity's item animator reads as
                        // null at this point.
                        val duration = activity.itemAnimator?.changeDuration ?: 250L
                        binding.lottieView.postDelayed(action, duration)
                    }
                }
            }
            itemAnimator.dispatchRemoveFinished(holder)
            itemAnimator.removingViews?.remove(holder)
            itemAnimator.dispatchFinishedWhenDone()
        } catch (e: Exception) {
        }
    }
}
