/*
 * Throws NullPointerException from onStateChanged on each of ON_PAUSE, ON_RESUME and ON_DESTROY,
 * so each of those events that reaches it ends in that exception. Other events are ignored.
 */
package com.x.secret.browser.tool

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class PauseResumeDestroyObserver() : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // 接收者为空，直接抛出空指针异常
            Lifecycle.Event.ON_PAUSE -> throw NullPointerException()
            Lifecycle.Event.ON_RESUME -> throw NullPointerException()
            Lifecycle.Event.ON_DESTROY -> throw NullPointerException()
            else -> {}
        }
    }
}
