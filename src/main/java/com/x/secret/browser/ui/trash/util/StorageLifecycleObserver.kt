/*
 * Reports, once, whether the all-files storage access permission is granted after the owner
 * activity has been left and resumed again. The observer waits for the owner's first pause. On the
 * next resume it checks the permission, invokes the callback with the result and unregisters
 * itself.
 */
package com.x.secret.browser.ui.trash.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.context.AppContext
import com.hjq.permissions.XXPermissions
import app.analytics.AnalyticsReporter

class StorageLifecycleObserver(owner: FragmentActivity, callback: ((Boolean) -> Unit)?) : LifecycleEventObserver {

    private val callback: ((Boolean) -> Unit)? = callback
    private val owner: FragmentActivity = owner
    /**
     * Set on the owner's first ON_PAUSE. Until then ON_RESUME is ignored, so a resume dispatched
     * before any pause does not report early, such as the catch-up events sent when the observer
     * is added.
     */
    private var paused: Boolean = false

    // After the owner has been paused once, the next resume reports whether the permission is granted.
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Events from any other lifecycle owner are ignored.
        if (source === this.owner) {
            if (this.paused || event != Lifecycle.Event.ON_PAUSE) {
                if (this.paused && event == Lifecycle.Event.ON_RESUME) {
                    if (XXPermissions.isGranted(AppContext.getAppContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        AnalyticsReporter.trackEvent(AnalyticsReporter.instance, "XB_Perm_storage_enable")
                        this.callback?.invoke(true)
                    } else {
                        this.callback?.invoke(false)
                    }
                    // Unregistering makes the report one-shot, so later pause and resume cycles
                    // report nothing.
                    this.owner.lifecycle.removeObserver(this)
                    return
                }
                // A destroy before the post-pause resume unregisters without invoking the
                // callback, so in that case the callback never fires.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    this.owner.lifecycle.removeObserver(this)
                    return
                }
                return
            }
            this.paused = true
        }
    }
}
