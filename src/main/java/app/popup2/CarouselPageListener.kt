package app.popup2

import android.animation.Animator
import com.x.secret.browser.ui.widget.CarouselView
import kotlin.jvm.internal.Ref

/**
 * App part of CarouselAnimatorListener, which stays out as a library merge (README): the end of one
 * fade of the carousel moves it on. A reverse fade ([reverse]) shows the page at the index again,
 * a forward fade turns to the next page.
 */
class CarouselPageListener(
    private val reverse: Boolean,
    private val view: CarouselView,
    private val indexHolder: Ref.IntRef,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        if (reverse) {
            view.transitionTo(indexHolder.element, false)
        } else {
            view.transitionTo(indexHolder.element + 1, true)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }
}
