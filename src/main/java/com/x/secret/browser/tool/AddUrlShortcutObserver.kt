/*
 * Unregisters the shared ShortcutReceiver.instance from the activity when the observed lifecycle
 * reaches ON_DESTROY, and ignores every other event.
 */
package com.x.secret.browser.tool

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.ShortcutReceiver

class AddUrlShortcutObserver(private val owner: FragmentActivity) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                try {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException. The empty catch swallows that and any other
                    // Throwable, so handling the destroy event goes on.
                    owner.unregisterReceiver(ShortcutReceiver.instance)
                } catch (e: Throwable) {
                }
            }
            else -> {
            }
        }
    }
}
