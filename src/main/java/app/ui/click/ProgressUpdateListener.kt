package app.ui.click

import android.animation.ValueAnimator
import app.ui.binding.ProgressItemBinding

/** Shows an animated percentage on a progress card: kind 3 is the storage card's used percent. */
class ProgressUpdateListener(
    private val binding: ProgressItemBinding,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind == 3) {
            binding.titleView.text = "${animation.animatedValue}%"
        }
    }
}
