/*
 * Listener for an item's move animation. It reports the start and the finish to
 * GarbageItemAnimator. When the animation ends, it removes the holder from movingViews and asks
 * the item animator to check whether everything is done.
 */
package app.garbage.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

/** 垃圾清理：移动动画监听 */
class MoveAnimatorListener(
    val itemAnimator: GarbageItemAnimator,
    val holder: RecyclerView.ViewHolder,
    val fromLeft: Int,
    val view: View,
    val fromTop: Int,
    val animator: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchMoveStarting(holder)
    }

    /**
     * Only an axis with a nonzero start offset is reset. For example, with fromLeft 0 and fromTop
     * 40, only translationY goes back to 0 and translationX is left as it is.
     */
    override fun onAnimationCancel(animation: Animator) {
        if (fromLeft != 0) view.translationX = 0f
        if (fromTop != 0) view.translationY = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
        try {
            animator.setListener(null)
            itemAnimator.dispatchMoveFinished(holder)
            itemAnimator.movingViews?.remove(holder)
            itemAnimator.dispatchFinishedWhenDone()
        } catch (e: Throwable) {
        }
    }
}
