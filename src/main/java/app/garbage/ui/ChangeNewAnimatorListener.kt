/*
 * Listener for the incoming view of a change animation, reported to GarbageItemAnimator with false
 * as the old-item flag. When the animation ends, it resets alpha and translation so a reused view
 * shows in place. It then removes the new holder from changingViews, the same list that
 * ChangeOldAnimatorListener removes the old holder from.
 */
package app.garbage.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

/** 垃圾清理：改变新动画监听 */
class ChangeNewAnimatorListener(
    val itemAnimator: GarbageItemAnimator,
    val changeInfo: ChangeInfo,
    val animator: ViewPropertyAnimator,
    val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchChangeStarting(changeInfo.newHolder, false)
    }

    override fun onAnimationEnd(animation: Animator) {
        try {
            animator.setListener(null)
            view.alpha = 1f
            view.translationX = 0f
            view.translationY = 0f
            // The holder is reported finished before it leaves changingViews, so
            // dispatchFinishedWhenDone sees it already removed.
            itemAnimator.dispatchChangeFinished(changeInfo.newHolder, false)
            itemAnimator.changingViews?.remove(changeInfo.newHolder)
            itemAnimator.dispatchFinishedWhenDone()
        } catch (e: Throwable) {
        }
    }
}
