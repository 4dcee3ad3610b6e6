package anim

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView

/** Cancels the animator, without calling back its listeners, when the lifecycle is destroyed. */
fun ValueAnimator.bindAnimator(lifecycle: Lifecycle) {
    val animator = this
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            animator.cancelAnimator()
        }
    })
}

/** Removes the listeners and cancels a started animator; failures are ignored. */
fun Animator.cancelAnimator() {
    try {
        if (this is ValueAnimator) removeAllUpdateListeners()
        removeAllListeners()
        if (isRunning || isStarted) cancel()
    } catch (e: Throwable) {
    }
}

/** Plays the Lottie view while the lifecycle is resumed and cancels it when destroyed. */
fun LottieAnimationView.bindLottie(activity: LifecycleOwner?, lifecycle: Lifecycle) {
    val view = this
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            if (!view.isAnimating) view.resumeAnimation()
        }

        override fun onPause(owner: LifecycleOwner) {
            view.pauseAnimation()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            view.cancelAnimation()
        }
    })
}
