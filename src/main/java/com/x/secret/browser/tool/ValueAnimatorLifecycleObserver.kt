/*
 * Binds a ValueAnimator to a lifecycle: it pauses it on ON_PAUSE, resumes it on ON_RESUME when it
 * is paused, and tears it down on ON_DESTROY. runCatching wraps the pause, resume and teardown
 * calls.
 */
package com.x.secret.browser.tool

import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 跟随生命周期暂停、恢复和取消属性动画
 */
internal class ValueAnimatorLifecycleObserver(val animator: ValueAnimator) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                runCatching {
                    // An animator that never started is skipped, so isPaused stays false and the
                    // next ON_RESUME does nothing.
                    if (animator.isRunning || animator.isStarted) {
                        animator.pause()
                    }
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                if (animator.isPaused) {
                    runCatching {
                        animator.resume()
                    }
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                runCatching {
                    // Both listener kinds are cleared first so that cancel's onAnimationCancel and
                    // onAnimationEnd do not reach them. The cancel itself runs only while the
                    // animator is running or started.
                    animator.removeAllListeners()
                    animator.removeAllUpdateListeners()
                    if (animator.isRunning || animator.isStarted) {
                        animator.cancel()
                    }
                }
            }
            else -> {
            }
        }
    }
}
