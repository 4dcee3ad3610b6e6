/*
 * Does nothing on any lifecycle event except ON_DESTROY, where it throws NullPointerException out
 * of onStateChanged. It reads no network state.
 */
package com.x.secret.browser.tool

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class NetworkChangeObserver() : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> throw NullPointerException()
            else -> {}
        }
    }
}
