/*
 * Ignores every lifecycle event except ON_DESTROY, on which onStateChanged throws
 * NullPointerException, so the exception propagates to the caller dispatching that event.
 */
package com.x.secret.browser.tool

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AnimDestroyObserver2() : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // 接收者为空，直接抛出空指针异常
            Lifecycle.Event.ON_DESTROY -> throw NullPointerException()
            else -> {}
        }
    }
}
