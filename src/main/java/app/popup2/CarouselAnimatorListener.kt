/*
 * Drives a carousel page change or a slider update from an Animator's callbacks, depending on
 * which constructor built it. The slider constructor tracks cancellation across start, cancel and
 * end, while the carousel constructor fixes `cancelled` up front.
 */
package app.popup2

import android.animation.Animator
import com.x.secret.browser.ui.widget.CarouselView
import kotlin.jvm.internal.Ref
import mm.g_2

/**
 * mode 0：轮播切页动画结束后跳转页面；mode 1：滑块拇指动画结束后更新数值
 */
class CarouselAnimatorListener : Animator.AnimatorListener {

    val mode: Int
    val target: Any
    /**
     * In mode 1 this is reset on start and set on cancel, and Animator calls onAnimationCancel
     * before onAnimationEnd, so the end handler sees it. In mode 0 it keeps the constructor value.
     */
    var cancelled = false
    var value: Any? = null

    constructor(slider: g_2) {
        this.mode = 1
        this.target = slider
    }

    constructor(
        cancelled: Boolean,
        view: CarouselView,
        indexHolder: Ref.IntRef,
    ) {
        this.mode = 0
        this.cancelled = cancelled
        this.value = view
        this.target = indexHolder
    }

    override fun onAnimationStart(animation: Animator) {
        if (this.mode != 0) {
            this.cancelled = false
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // Mode 1 clears the slider's w and calls p with value only if the run was not cancelled.
        // Mode 0 example: with element 2 and not cancelled, it calls transitionTo(3, true); if
        // cancelled, it calls transitionTo(2, false).
        if (this.mode != 0) {
            val slider = this.target as g_2
            slider.w = null
            if (!this.cancelled) {
                slider.p(this.value as Float?, slider.thumbSecondaryValue)
            }
        } else if (this.cancelled) {
            (this.value as CarouselView).transitionTo((this.target as Ref.IntRef).element, false)
        } else {
            (this.value as CarouselView).transitionTo((this.target as Ref.IntRef).element + 1, true)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
        if (this.mode != 0) {
            this.cancelled = true
        }
    }
}
