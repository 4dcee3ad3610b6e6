package animutil

import android.animation.Animator

/** Cancels the animator without notifying its listeners; a failure is ignored. */
fun Animator.cancelQuietly() {
    try {
        removeAllListeners()
        cancel()
    } catch (_: Throwable) {
    }
}
