/*
 * Slides a player's overlay up and its controller down in step with an animator's value, taken as
 * a fraction of each view's own height; both modes apply the same motion.
 */
package app.player

import android.animation.ValueAnimator
import android.view.View
import com.x.secret.browser.ui.file.VideoPlayViewHolder

class VideoSlideListener(private val holder: VideoPlayViewHolder, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (mode) {
            0 -> {
                val floatValue: Float = valueAnimator.animatedValue as Float
                val overlayView: View? = this.holder.overlayView
                if (overlayView != null) {
                    // With value 0.5, a 100-pixel overlay moves to -50 and an 80-pixel controller
                    // moves to 40; 0 restores both and 1 hides them fully.
                    overlayView.translationY = -(overlayView.height.toFloat() * floatValue)
                }
                val controllerView: View? = this.holder.controllerView
                if (controllerView != null) {
                    controllerView.translationY = floatValue * controllerView.height.toFloat()
                }
            }
            else -> {
                val floatValue2: Float = valueAnimator.animatedValue as Float
                val overlayView2: View? = this.holder.overlayView
                if (overlayView2 != null) {
                    overlayView2.translationY = -(overlayView2.height.toFloat() * floatValue2)
                }
                val controllerView2: View? = this.holder.controllerView
                if (controllerView2 != null) {
                    controllerView2.translationY = floatValue2 * controllerView2.height.toFloat()
                }
            }
        }
    }
}
