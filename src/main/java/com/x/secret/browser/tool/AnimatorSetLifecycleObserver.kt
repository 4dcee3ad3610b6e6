/*
 * Ties an AnimatorSet to a lifecycle: it pauses the set on ON_PAUSE, resumes it on ON_RESUME if it
 * is paused, and strips its listeners and cancels it on ON_DESTROY.
 */
package com.x.secret.browser.tool

import android.animation.AnimatorSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 跟随生命周期暂停、恢复和取消属性动画组合
 */
internal class AnimatorSetLifecycleObserver(val animatorSet: AnimatorSet) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                runCatching {
                    // A set that never started is not paused, so the later isPaused check stays
                    // false for it.
                    if (animatorSet.isRunning || animatorSet.isStarted) {
                        animatorSet.pause()
                    }
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                if (animatorSet.isPaused) {
                    runCatching {
                        animatorSet.resume()
                    }
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                runCatching {
                    // Listeners go first so that cancel does not deliver onAnimationCancel and
                    // onAnimationEnd to them after destroy.
                    animatorSet.removeAllListeners()
                    animatorSet.cancel()
                }
            }
            else -> {
            }
        }
    }
}
