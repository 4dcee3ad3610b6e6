/*
 * Listener for an item's add animation. It reports the start and the end of the add to
 * GarbageItemAnimator. When the animation ends, it removes the holder from addingViews and lets
 * the item animator check whether all its work is done.
 */
package app.garbage.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

/** 垃圾清理：添加动画监听 */
class AddAnimatorListener(
    val itemAnimator: GarbageItemAnimator,
    val holder: RecyclerView.ViewHolder,
    val view: View,
    val animator: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchAddStarting(holder)
    }

    override fun onAnimationEnd(animation: Animator) {
        try {
            // Detaching the listener first stops later animations on this view's animator from
            // calling back into this finished add.
            animator.setListener(null)
            itemAnimator.dispatchAddFinished(holder)
            itemAnimator.addingViews?.remove(holder)
            itemAnimator.dispatchFinishedWhenDone()
        } catch (e: Throwable) {
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // Cancelling only restores full alpha; the Animator end callback still follows and does
        // the bookkeeping.
        view.alpha = 1f
    }
}
