/*
 * Pauses an ObjectAnimator on ON_PAUSE when it is running or started, resumes it on ON_RESUME only
 * if it is paused, and hands it to SizeTextUtil.releaseAnimator on ON_DESTROY.
 */
package com.x.secret.browser.tool

import android.animation.ObjectAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import util.SizeTextUtil

/**
 * 跟随生命周期暂停、恢复和释放对象动画
 */
internal class ObjectAnimatorLifecycleObserver(val animator: ObjectAnimator) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // runCatching drops any exception from the pause, so it does not propagate out of
            // onStateChanged.
            Lifecycle.Event.ON_PAUSE -> {
                runCatching {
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
                SizeTextUtil.releaseAnimator(animator)
            }
            else -> {
            }
        }
    }
}
