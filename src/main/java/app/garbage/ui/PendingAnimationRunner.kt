/*
 * Starts one batch of pending item animations for GarbageItemAnimator, with the kind deciding the
 * animation. Kind 0 moves views back to zero translation, 1 crossfades the old and new views of a
 * change, and any other value fades added views in. Each started holder is recorded in the
 * animator's matching tracking list and gets a listener. The batch is then cleared and dropped
 * from the animator's batch list.
 */
package app.garbage.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * run casts pending by kind, so it must hold AnimationInfo for 0, AnimationChangeInfo for 1 and
 * ViewHolders for any other value.
 */
internal class PendingAnimationRunner(
    private val pending: ArrayList<*>,
    private val animator: GarbageItemAnimator,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val moves = this.pending as ArrayList<AnimationInfo>
                for (move in moves) {
                    val viewHolder = move.holder
                    val itemView = viewHolder.itemView
                    // An axis whose distance is zero gets no translation target and is left as it
                    // is.
                    val hDist = move.right - move.left
                    val vDist = move.bottom - move.top
                    if (hDist != 0) {
                        itemView.animate().translationX(0.0f)
                    }
                    if (vDist != 0) {
                        itemView.animate().translationY(0.0f)
                    }
                    val animation = itemView.animate()
                    // The animator's tracking lists are asserted non-null with !!, so they must
                    // exist before run is called.
                    animator.movingViews!!.add(viewHolder)
                    animation.setDuration(animator.moveDuration).setListener(MoveAnimatorListener(animator, viewHolder, hDist, itemView, vDist, animation)).start()
                }
                moves.clear()
                animator.movesBatches?.remove(moves)
            }
            1 -> {
                val changes = this.pending as ArrayList<AnimationChangeInfo>
                for (changeInfo in changes) {
                    val oldView = changeInfo.oldHolder?.itemView
                    val newView = changeInfo.newHolder?.itemView
                    if (oldView != null) {
                        val oldViewAnim = oldView.animate().setDuration(animator.changeDuration)
                        animator.changingViews!!.add(changeInfo.oldHolder)
                        // The old view slides by the distance from its start to its end position
                        // while fading to alpha 0.
                        oldViewAnim.translationX((changeInfo.toX - changeInfo.fromX).toFloat())
                        oldViewAnim.translationY((changeInfo.toY - changeInfo.fromY).toFloat())
                        oldViewAnim.alpha(0.0f).setListener(ChangeOldAnimatorListener(animator, changeInfo, oldViewAnim, oldView)).start()
                    }
                    if (newView != null) {
                        val animation2 = newView.animate()
                        animator.changingViews!!.add(changeInfo.newHolder)
                        // The new view returns to zero translation and full alpha over the same
                        // changeDuration.
                        animation2.translationX(0.0f).translationY(0.0f).setDuration(animator.changeDuration).alpha(1.0f).setListener(ChangeNewAnimatorListener(animator, changeInfo, animation2, newView)).start()
                    }
                }
                changes.clear()
                animator.changesBatches?.remove(changes)
            }
            else -> {
                val additions = this.pending as ArrayList<RecyclerView.ViewHolder>
                for (holder in additions) {
                    val itemView = holder.itemView
                    val animation = itemView.animate()
                    animator.addingViews!!.add(holder)
                    // Added views fade to alpha 1 over addDuration.
                    animation.alpha(1.0f).setDuration(animator.addDuration)
                        .setListener(AddAnimatorListener(animator, holder, itemView, animation)).start()
                }
                additions.clear()
                animator.additionsBatches?.remove(additions)
            }
        }
    }
}
