package util

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieAnimationView
import com.x.secret.browser.tool.LottieLifecycleObserver
import com.x.secret.browser.tool.ValueAnimatorLifecycleObserver

/**
 * Small view helpers the screens share: text of a value, and tying Lottie views and animators to a
 * screen's lifecycle (paused with it, resumed after, released when it is destroyed).
 */
object SizeTextUtil {

    /** A CharSequence as it is, anything else by its toString. */
    @JvmStatic
    fun asText(value: Any?): CharSequence = value as? CharSequence ?: value.toString()

    @JvmStatic
    fun bindLottieToLifecycle(lottieView: LottieAnimationView, activityContext: Context, lifecycle: Lifecycle) {
        lifecycle.addObserver(LottieLifecycleObserver(lottieView, activityContext))
    }

    @JvmStatic
    fun bindLottie(lottieView: LottieAnimationView, context: Context, lifecycle: Lifecycle) =
        bindLottieToLifecycle(lottieView, context, lifecycle)

    @JvmStatic
    fun bindToLifecycle(lottieView: LottieAnimationView, context: Context, lifecycle: Lifecycle) =
        bindLottieToLifecycle(lottieView, context, lifecycle)

    @JvmStatic
    fun bindAnimatorToLifecycle(animator: ValueAnimator, lifecycle: Lifecycle) {
        lifecycle.addObserver(ValueAnimatorLifecycleObserver(animator))
    }

    @JvmStatic
    fun bindAnimator(animator: ValueAnimator, lifecycle: Lifecycle) = bindAnimatorToLifecycle(animator, lifecycle)

    @JvmStatic
    fun playAnimation(lottieView: LottieAnimationView) {
        runCatching { lottieView.playAnimation() }
    }

    @JvmStatic
    fun stopAnimation(lottieView: LottieAnimationView) {
        runCatching { lottieView.cancelAnimation() }
    }

    /** Stops the view's animation where it is. */
    @JvmStatic
    fun stopLottie(lottieView: LottieAnimationView, context: Context) = stopAnimation(lottieView)

    /** Stops the view's animation and drops its listeners, once its step is over. */
    @JvmStatic
    fun releaseLottie(lottieView: LottieAnimationView, context: Context) {
        runCatching {
            lottieView.cancelAnimation()
            lottieView.removeAllAnimatorListeners()
            lottieView.removeAllUpdateListeners()
        }
    }

    /** Releases a step's animation when the step that follows it starts (as releaseLottie). */
    @JvmStatic
    fun attachLottie(lottieView: LottieAnimationView, context: Context) = releaseLottie(lottieView, context)

    @JvmStatic
    fun releaseAnimator(animator: Animator) {
        runCatching {
            animator.removeAllListeners()
            if (animator is ValueAnimator) animator.removeAllUpdateListeners()
            animator.cancel()
        }
    }
}
