/*
 * Resets an activity's per-instance state when its lifecycle reaches ON_DESTROY. It drops the
 * bound binding, empties the pending callbacks and then calls onReady; every other event is
 * ignored.
 */
package com.x.secret.browser.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.BaseActivity

class `BaseActivity$BaseActivityLifecycleObserver`(val activity: BaseActivity<*, *>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {

            Lifecycle.Event.ON_DESTROY -> {
                activity.boundBinding = null
                // Reading value creates the callbacks collection if it was never used, and then
                // empties it.
                activity.pendingCallbacksLazy.value.clear()
                activity.onReady()
            }

            else -> Unit
        }
    }
}
