/*
 * Animator listener that toggles the holder's fullscreen icon. With type 0 it cancels the holder's
 * createAnimator and shows the icon when the animation starts. Any other type hides the icon when
 * the animation ends, using INVISIBLE so the icon keeps its layout space.
 */
package app.player

import android.animation.Animator
import android.view.View
import com.x.secret.browser.ui.file.VideoPlayViewHolder

class PlayerViewAnimListener(
    private val holder: VideoPlayViewHolder,
    private val type: Int,
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        when (type) {
            0 -> {
            }
            else -> holder.fullscreenIcon?.visibility = View.INVISIBLE
        }
    }

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {
        when(type) {
            0 -> {
                holder.createAnimator.cancel()
                holder.fullscreenIcon?.visibility = View.VISIBLE
            }
        }

    }
}
