/*
 * Animates RecyclerView item changes in two phases. The animateAdd, animateMove, animateRemove and
 * animateChange calls end any earlier animation on the holder, set its starting alpha or
 * translation, and queue it in a pending list. runPendingAnimations then starts removals right
 * away and moves the other pending lists into batch lists. It delays moves and changes until any
 * removals end, and delays additions until moves or changes end as well. endAnimation and
 * endAnimations snap holders to their end state and dispatch finish callbacks. isRunning stays
 * true while any pending, batch or in-flight list is non-empty.
 */
package app.garbage.ui

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SimpleItemAnimator
import app.compat.ViewPropertyRunner
import java.util.ArrayList

/**
 * 垃圾项动画器
 *
 * 功能：
 * - 支持移除动画（alpha渐变 + 可选侧滑）
 * - 支持添加动画（alpha渐变）
 * - 支持移动动画
 * - 支持变更动画
 * - 链式动画编排
 */
class GarbageItemAnimator(

) : SimpleItemAnimator() {

    /**
     * 是否启用滑动效果
     */
    var slideEnabled = false

    var listener: ActivityLifecycleCallback? = null

    /**
     * Filled by the animate* calls and emptied by runPendingAnimations; entries here have not
     * started animating yet.
     */
    val pendingRemovals = ArrayList<ViewHolder>()
    val pendingAdditions = ArrayList<ViewHolder>()
    val pendingMoves = ArrayList<AnimationInfo>()
    val pendingChanges = ArrayList<ChangeInfo>()
    /**
     * Each run copies its pending moves, changes and additions into one new inner list here;
     * endAnimation and endAnimations drop an inner list once it becomes empty.
     */
    val additionsBatches = ArrayList<ArrayList<ViewHolder>>()
    val movesBatches = ArrayList<ArrayList<AnimationInfo>>()
    val changesBatches = ArrayList<ArrayList<ChangeInfo>>()
    /**
     * Holders whose animation is in flight; runPendingAnimations adds each removal to
     * removingViews as it starts, and endAnimation drops a holder from all four lists.
     */
    val movingViews = ArrayList<ViewHolder>()
    val addingViews = ArrayList<ViewHolder>()
    val removingViews = ArrayList<ViewHolder>()
    val changingViews = ArrayList<ViewHolder>()

    /**
     * resetAnimation ends any earlier animation first; alpha 0 keeps the view hidden until its
     * addition batch runs, and returning true asks RecyclerView to call runPendingAnimations.
     */
    override fun animateAdd(holder: ViewHolder): Boolean {
        resetAnimation(holder)
        holder.itemView.alpha = 0f
        pendingAdditions.add(holder)

        return true
    }

    override fun animateMove(
        holder: ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        val view = holder.itemView
        // The start point includes the current translation, which is read before resetAnimation
        // can zero it, so an interrupted move resumes from where the view is drawn. For example,
        // fromX 100 with translationX 20 gives startX 120; toX 150 then gives deltaX 30 and
        // translationX -30, which keeps the view drawn at 120 until the move runs.
        val startX = fromX + holder.itemView.translationX.toInt()
        val startY = fromY + holder.itemView.translationY.toInt()
        resetAnimation(holder)
        val deltaX = toX - startX
        val deltaY = toY - startY
        // With no distance to cover, the move is reported finished at once, and false tells
        // RecyclerView that nothing was queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        } else {
            if (deltaX != 0) {
                view.translationX = -deltaX.toFloat()
            }
            if (deltaY != 0) {
                view.translationY = -deltaY.toFloat()
            }
            pendingMoves.add(AnimationInfo(holder, startX, startY, toX, toY))
            return true
        }
    }

    /**
     * A removal needs only a queue entry; the fade and optional slide are set up in
     * runPendingAnimations.
     */
    override fun animateRemove(holder: ViewHolder): Boolean {
        resetAnimation(holder)
        pendingRemovals.add(holder)
        return true
    }

    /**
     * Clears whichever slot of changeInfo holds item, restores the view to alpha 1 with no
     * translation, and dispatches change-finished with oldItem true only for the old holder.
     * Returns false, and touches nothing, when item is in neither slot.
     */
    fun endChangeForHolder(changeInfo: ChangeInfo, item: ViewHolder): Boolean {
        var bReturn = false

        if (changeInfo.newHolder === item) {
            changeInfo.newHolder = null
        } else {
            if (changeInfo.oldHolder !== item) {
                return false
            }
            changeInfo.oldHolder = null
            bReturn = true
        }

        item.itemView.alpha = 1f
        item.itemView.translationX = 0f
        item.itemView.translationY = 0f

        dispatchChangeFinished(item, bReturn)
        return true
    }

    /**
     * Walks from the end so that removing an entry does not shift the entries not yet visited; an
     * entry leaves the list only once both of its holders have been cleared.
     */
    fun removeMatchingChangeInfos(list: ArrayList<ChangeInfo>, holder: ViewHolder) {
        var size = list.size - 1

        while (size >= 0) {
            val changeInfo = list[size]
            if (endChangeForHolder(changeInfo, holder)
                && changeInfo.oldHolder == null && changeInfo.newHolder == null
            ) {
                list.remove(changeInfo)
            }
            --size
        }
    }

    /**
     * Non-empty payloads let the same holder be reused, so animateChange then receives one holder
     * twice and treats the change as a move.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: ViewHolder, payloads: List<Any>): Boolean {
        return payloads.isNotEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads)
    }

    /**
     * Cancels each view's property animator, from last to first; the list itself is left
     * unchanged.
     */
    fun cancelAll(list: List<ViewHolder>) {
        var size = list.size - 1;

        while (size >= 0) {
            val animate = list[size].itemView.animate()
            animate.cancel()
            --size
        }
    }

    override fun animateChange(
        oldHolder: ViewHolder,
        newHolder: ViewHolder,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        // When old and new are the same holder, only its position is animated.
        if (oldHolder === newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop)
        }
        val oldView = oldHolder.itemView
        val newView = newHolder.itemView
        // Translation and alpha are saved before resetAnimation and restored after it, so the old
        // view fades out from where it is currently drawn rather than jumping.
        val oldTranX = oldHolder.itemView.translationX
        val oldTranY = oldHolder.itemView.translationY
        val oldAlpha = oldHolder.itemView.alpha
        resetAnimation(oldHolder)
        oldView.translationX = oldTranX
        oldView.translationY = oldTranY
        oldView.alpha = oldAlpha
        resetAnimation(newHolder)
        // Offsets the new view so it starts on top of the old one. For example, fromLeft 0, toLeft
        // 100 and an old translationX of 10 give -(100 - 0 - 10) = -90, which draws the new view
        // at 10, the same place as the old view.
        newView.translationX = -(toLeft - fromLeft - oldTranX).toInt().toFloat()
        newView.translationY = -(toTop - fromTop - oldTranY).toInt().toFloat()
        // The new view starts transparent and fades in when its batch runs.
        newView.alpha = 0f
        pendingChanges.add(ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop))
        return true
    }

    /**
     * Reports all animations finished only once every list checked by isRunning is empty.
     */
    fun dispatchFinishedWhenDone() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    /**
     * Ends every queued, batched or in-flight animation of one holder. It cancels the view's
     * property animator and snaps moves, changes and additions to their end state, with a finish
     * callback for each. If nothing else is left, it then reports all animations finished.
     */
    override fun endAnimation(item: ViewHolder) {
        val itemView = item.itemView
        itemView.animate().cancel()
        var i: Int
        i = pendingMoves.size - 1

        // The else branch walks pendingMoves from the end; once i drops below zero, the remaining
        // steps run once and the method returns from inside the inner loop.
        while (true) {
            if (i < 0) {
                removeMatchingChangeInfos(pendingChanges, item);
                // A queued removal never started fading, so its alpha is restored before it is
                // reported finished.
                if (pendingRemovals.remove(item)) {
                    itemView.alpha = 1f
                    dispatchRemoveFinished(item)
                }
                if (pendingAdditions.remove(item)) {
                    itemView.alpha = 1f
                    dispatchAddFinished(item)
                }
                // Change batches whose entries have all lost both holders are dropped.
                i = changesBatches.size - 1
                var infos: ArrayList<ChangeInfo>
                while (i >= 0) {
                    infos = changesBatches[i]
                    removeMatchingChangeInfos(infos, item)
                    if (infos.isEmpty()) {
                        changesBatches.removeAt(i)
                    }
                    --i
                }
                var j: Int
                j = movesBatches.size - 1
                var moveInfos: ArrayList<AnimationInfo>
                while (true) {
                    if (j < 0) {
                        for (element in additionsBatches.indices.reversed()) {
                            val batch = additionsBatches[element]
                            if (batch.remove(item)) {
                                itemView.alpha = 1f
                                dispatchAddFinished(item)
                                if (batch.isEmpty()) {
                                    additionsBatches.removeAt(element)
                                }
                            }
                        }
                        // Only the bookkeeping is updated here; the property animator was already
                        // cancelled at the start of the method.
                        removingViews.remove(item)
                        movingViews.remove(item)
                        changingViews.remove(item)
                        addingViews.remove(item)
                        dispatchFinishedWhenDone();
                        return
                    }
                    moveInfos = movesBatches[j]
                    // At most one entry per batch is ended for this holder, then the search moves
                    // on to the next batch.
                    for (index in moveInfos.indices.reversed()) {
                        if (moveInfos[index].holder === item) {
                            itemView.translationY = 0f
                            itemView.translationX = 0f
                            dispatchMoveFinished(item)
                            moveInfos.removeAt(index)
                            if (moveInfos.isEmpty()) {
                                movesBatches.removeAt(j)
                            }
                            break
                        }
                    }
                    --j
                }
            } else {
                val moveInfo: AnimationInfo = pendingMoves[i]
                if (moveInfo.holder === item) {
                    itemView.translationY = 0f
                    itemView.translationX = 0f
                    dispatchMoveFinished(item)
                    pendingMoves.removeAt(i)
                }
                --i
            }
        }
    }


    /**
     * Queued work is snapped to its end first. Then, if anything is still batched or in flight,
     * the batches are drained, running animators are cancelled and all-finished is dispatched.
     */
    override fun endAnimations() {

        for (moveInfo in pendingMoves.indices.reversed()) {
            val animationInfo = pendingMoves[moveInfo]
            val view = animationInfo.holder.itemView
            view.translationY = 0f
            view.translationX = 0f
            dispatchMoveFinished(animationInfo.holder)
            pendingMoves.removeAt(moveInfo)
        }

        // Queued removals are reported finished without touching the view, since animateRemove
        // changed nothing on it.
        for (pendingRemoval in pendingRemovals.indices.reversed()) {
            val removal = pendingRemovals[pendingRemoval]
            dispatchRemoveFinished(removal)
            pendingRemovals.removeAt(pendingRemoval)
        }

        for (pendingAddition in pendingAdditions.indices.reversed()) {
            val addition = pendingAdditions[pendingAddition]
            val additionView = addition.itemView
            additionView.alpha = 1f
            dispatchAddFinished(addition)
            pendingAdditions.removeAt(pendingAddition)
        }

        for (pendingChange in pendingChanges.indices.reversed()) {
            val changeInfo = pendingChanges[pendingChange] as ChangeInfo
            val holder: ViewHolder? = changeInfo.oldHolder
            if (holder != null) {
                endChangeForHolder(changeInfo, holder);
            }
            changeInfo.newHolder?.let { endChangeForHolder(changeInfo, it) }
        }

        // endChangeForHolder only clears holder slots, so the emptied entries are removed here in
        // one step.
        pendingChanges.clear()
        // With the pending lists now empty, isRunning reflects only the batch and in-flight lists.
        if (!isRunning) {
            return
        }

        // Inner lists are walked from the end so that removeAt keeps the unvisited indices valid.
        for (movesBatch in movesBatches.indices.reversed()) {
            val moves = movesBatches[movesBatch]
            for (moveIndex in moves.indices.reversed()) {
                val animationInfo = moves[moveIndex]
                val view = animationInfo.holder.itemView
                view.translationY = 0f
                view.translationX = 0f
                dispatchMoveFinished(animationInfo.holder)
                moves.removeAt(moveIndex)
                if (moves.isEmpty()) {
                    movesBatches.remove(moves)
                }
            }

        }

        for (additionsBatch in additionsBatches.indices.reversed()) {
            val additions = additionsBatches[additionsBatch]
            for (additionIndex in additions.indices.reversed()) {
                val addition = additions[additionIndex]
                val additionView = addition.itemView
                additionView.alpha = 1f
                dispatchAddFinished(addition)
                additions.removeAt(additionIndex)
                if (additions.isEmpty()) {
                    additionsBatches.remove(additions)
                }
            }
        }

        for (changesBatch in changesBatches.indices.reversed()) {
            val changeInfos = changesBatches[changesBatch]
            for (changeIndex in changeInfos.indices.reversed()) {
                val changeInfo = changeInfos[changeIndex]
                val holder: ViewHolder? = changeInfo.oldHolder
                if (holder != null) {
                    endChangeForHolder(changeInfo, holder)
                }
                changeInfo.newHolder?.let { endChangeForHolder(changeInfo, it) }
                if (changeInfos.isEmpty()) {
                    changesBatches.remove(changeInfos)
                }
            }
        }

        cancelAll(removingViews)
        cancelAll(movingViews)
        cancelAll(addingViews)
        cancelAll(changingViews)
        dispatchAnimationsFinished()

    }

    /**
     * True while any of the eleven lists holds an entry; dispatchFinishedWhenDone relies on this
     * to decide when to report completion.
     */
    override fun isRunning(): Boolean {

        return !(pendingAdditions.isEmpty() && pendingRemovals.isEmpty() && pendingChanges.isEmpty()
                && pendingMoves.isEmpty() && addingViews.isEmpty() && removingViews.isEmpty() && movingViews.isEmpty() && changingViews.isEmpty() && movesBatches.isEmpty()
                && additionsBatches.isEmpty() && changesBatches.isEmpty())

    }

    /**
     * Caches the default interpolator of a new ValueAnimator once, in the shared companion field.
     * It sets that interpolator on the view's animator so one set by an earlier animation does not
     * carry over. endAnimation then finishes any earlier animation still recorded for the holder.
     */
    fun resetAnimation(holder: ViewHolder) {
        if (sDefaultInterpolator == null) {
            sDefaultInterpolator = ValueAnimator().interpolator
        }
        holder.itemView.animate().setInterpolator(sDefaultInterpolator)
        endAnimation(holder)
    }

    /**
     * Starts everything queued since the last call. Each pending list is copied, and every list
     * except removals is stored as a batch, before being cleared, so later animate* calls fill
     * fresh lists while the copies run.
     */
    override fun runPendingAnimations() {
        val removalsPending = pendingRemovals.isNotEmpty()
        val movesPending = pendingMoves.isNotEmpty()
        val changesPending = pendingChanges.isNotEmpty()
        val additionsPending = pendingAdditions.isNotEmpty()
        // When nothing is queued, nothing is started or dispatched.
        if (removalsPending || movesPending || additionsPending || changesPending) {

            val removalDuration = removeDuration

            if (removalsPending) {
                // The loop runs over a copy, and pendingRemovals is cleared only after every
                // removal has started.
                val removals = ArrayList<ViewHolder>(pendingRemovals)

                for (viewHolder in removals) {
                    val itemView = viewHolder.itemView
                    val viewPropertyAnimator = itemView.animate()
                    removingViews.add(viewHolder)
                    // The x position before the removal animation is read here and handed to the
                    // listener together with the animator and the view.
                    val oldX = viewHolder.itemView.x
                    if (slideEnabled) {
                        viewPropertyAnimator.setDuration(removalDuration).alpha(0F)
                        // Slides left by the view's width from its current translation. For example,
                        // translationX 0 and width 300 give translationX -300.
                        viewPropertyAnimator.translationX(itemView.translationX - itemView.width)
                    } else {
                        viewPropertyAnimator.setDuration(removalDuration).alpha(0F)
                    }
                    viewPropertyAnimator.setListener(
                        RemoveAnimatorListener(this,
                            viewHolder,
                            viewPropertyAnimator,
                            itemView,
                            oldX)
                    ).start()
                }
                pendingRemovals.clear()
            }

            if (movesPending) {
                val moves = ArrayList<AnimationInfo>(pendingMoves)
                // The batch is registered before it runs, so isRunning stays true and endAnimation
                // can still find these moves during the delay.
                movesBatches.add(moves)
                pendingMoves.clear()
                // The third argument is 0 for this move batch, 1 for the change batch and 2 for
                // the addition batch.
                val animationRunner = PendingAnimationRunner(moves, this, 0)

                // 有移除动画时，等移除结束后再开始移动
                if (removalsPending) {
                    // moves[0] always exists because pendingMoves was non-empty; its view carries
                    // the delayed start.
                    ViewPropertyRunner.runAfter(
                        moves[0].holder.itemView,
                        animationRunner,
                        removeDuration
                    )
                } else {
                    animationRunner.run()
                }
            }

            if (changesPending) {
                val changes = ArrayList<ChangeInfo>(pendingChanges)
                changesBatches.add(changes)

                pendingChanges.clear()
                val animationRunner = PendingAnimationRunner(changes, this, 1)

                // The !! below requires the first change to still have its old holder at this
                // point.
                if (removalsPending) {
                    ViewPropertyRunner.runAfter(
                        changes[0].oldHolder!!.itemView,
                        animationRunner,
                        removalDuration
                    )
                } else {
                    animationRunner.run()
                }
            }

            // Without queued additions there is nothing more to schedule.
            if (!additionsPending) {
                return
            }

            val additions = ArrayList(pendingAdditions)
            additionsBatches.add(additions)
            pendingAdditions.clear()
            val animationRunner = PendingAnimationRunner(additions, this, 2)
            val removeDelay: Long
            val moveDelay: Long
            removeDelay = if (removalsPending) {
                removalDuration
            } else {
                0L
            }

            moveDelay = if (movesPending) {
                moveDuration
            } else {
                0L
            }

            val changeDelay = if (changesPending) {
                changeDuration
            } else {
                0L
            }

            // 添加动画在移除之后、移动与变更中较长者之后开始
            if (removalsPending || movesPending || changesPending) {
                // For example, with a 120 ms removal, a 250 ms move and a 250 ms change, additions
                // start after 250 + 120 = 370 ms; with only removals queued, they start after the
                // removal duration alone.
                val totalDelay = maxOf(moveDelay, changeDelay) + removeDelay
                ViewPropertyRunner.runAfter(
                    additions[0].itemView,
                    animationRunner,
                    totalDelay
                )
            } else {
                animationRunner.run()
            }

        }

    }

    /**
     * Shared by all instances and set lazily by resetAnimation.
     */
    companion object {
        var sDefaultInterpolator: TimeInterpolator? = null
    }

}
