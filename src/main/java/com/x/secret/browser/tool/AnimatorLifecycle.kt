package com.x.secret.browser.tool

import android.animation.Animator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Pauses the animator with the screen, resumes it after, and cancels it when the screen is destroyed. */
fun Animator.addObserver(lifecycle: Lifecycle) {
    val animator = this
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> if (animator.isRunning || animator.isStarted) animator.pause()
            Lifecycle.Event.ON_RESUME -> if (animator.isPaused) animator.resume()
            Lifecycle.Event.ON_DESTROY -> {
                animator.removeAllListeners()
                animator.cancel()
            }
            else -> {}
        }
    })
}
