/*
 * Listener for the outgoing view of a change animation, reported with true as the old-item flag.
 * When the animation ends, it puts alpha back to 1 and translation back to 0 so the view can be
 * reused without leftover offsets. It then removes the old holder from the changingViews list
 * shared with ChangeNewAnimatorListener.
 */
package app.garbage.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

/** 垃圾清理：改变旧动画监听 */
class ChangeOldAnimatorListener(
    val itemAnimator: GarbageItemAnimator,
    val changeInfo: ChangeInfo,
    val animator: ViewPropertyAnimator,
    val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchChangeStarting(changeInfo.oldHolder, true)
    }

    override fun onAnimationEnd(animation: Animator) {
        try {
            // The listener is cleared before anything else so this view's animator no longer calls
            // back here.
            animator.setListener(null)
            view.alpha = 1f
            view.translationX = 0f
            view.translationY = 0f
            itemAnimator.dispatchChangeFinished(changeInfo.oldHolder, true)
            itemAnimator.changingViews?.remove(changeInfo.oldHolder)
            itemAnimator.dispatchFinishedWhenDone()
        } catch (e: Throwable) {
        }
    }
}
