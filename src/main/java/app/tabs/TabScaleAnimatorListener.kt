/*
 * Animates the switcher's d view while a ValueAnimator runs. Each frame scales it evenly from 1
 * toward scaleEnd by the animated fraction and moves its y to the animated Float value.
 */
package app.tabs

import android.animation.ValueAnimator
import mathutils.MathUtils
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlin.jvm.internal.Ref

class TabScaleAnimatorListener (private val scaleEnd: Ref.FloatRef, private val child: SwitchTabFragment, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val f = animator.getAnimatedFraction()
                val value = MathUtils.lerp(1.0f, scaleEnd.element, f, scaleEnd.element)
                child.binding.d.scaleX = value
                child.binding.d.scaleY = value
                // y comes from the animated value, not the fraction, so the animator must produce
                // Float values or this cast fails.
                child.binding.d.y = animator.getAnimatedValue() as Float
                child.binding.d.requestLayout()
            }

            else -> {
                // For a mode other than 0 the scale is computed inline. With scaleEnd 0.8 and
                // fraction 0.5, 1 - 0.2 * 0.5 gives 0.9.
                val f = (1.0f - (1.0f - scaleEnd.element) * animator.getAnimatedFraction())
                child.binding.d.scaleX = f
                child.binding.d.scaleY = f
                child.binding.d.y = animator.getAnimatedValue() as Float
                child.binding.d.requestLayout()
            }
        }
    }
}
