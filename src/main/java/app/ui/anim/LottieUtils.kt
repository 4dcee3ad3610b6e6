package app.ui.anim

import com.airbnb.lottie.LottieAnimationView

/** Small helpers for the Lottie animations the screens show. */
object LottieUtils {
    /** Starts [view]'s animation from the beginning, unless it is already running. */
    @JvmStatic
    fun play(view: LottieAnimationView) {
        if (!view.isAnimating) view.playAnimation()
    }
}
