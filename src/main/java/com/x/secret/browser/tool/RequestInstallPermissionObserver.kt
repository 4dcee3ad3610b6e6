/*
 * Opens the APK at path once the context, acting as the LifecycleOwner, pauses and then resumes
 * with package installs allowed.
 */
package com.x.secret.browser.tool

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import fileopen.FileOpenHelper

class RequestInstallPermissionObserver(context: Context, val path: String) : LifecycleEventObserver {
    private val context = context
    private var installPending = false
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source != context) return
        if (event == Lifecycle.Event.ON_RESUME) {
            // A resume before any pause is ignored. After a pause, the observer removes itself on
            // the next resume whether or not installs are allowed, so a refusal is not retried.
            if (installPending) {
                if (context.packageManager.canRequestPackageInstalls()) {
                    FileOpenHelper.openApk(context, path)
                }
                source.lifecycle.removeObserver(this)
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            installPending = true
        }
    }
}
