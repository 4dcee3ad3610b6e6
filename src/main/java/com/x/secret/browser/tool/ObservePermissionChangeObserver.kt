/*
 * Starts activityRelaunchCoroutine in the activity's lifecycleScope when the page pauses. On the
 * next resume it cancels that job, detaches itself, and runs PermissionHelper's pending granted or
 * denied action according to checkNotificationPermission. The shared flag
 * PermissionHelper.skipReport links the two callbacks.
 */
package com.x.secret.browser.tool

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.core.activityRelaunchCoroutine
import app.push.PermissionHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

/**
 * 离开页面时启动协程，返回页面时按权限检查结果执行回调
 */
internal class ObservePermissionChangeObserver(val fragment: FragmentActivity) : DefaultLifecycleObserver {
    private var job: Job? = null
    override fun onPause(owner: LifecycleOwner) {
        PermissionHelper.skipReport = true
        job = fragment.lifecycleScope.launch(
                block = { activityRelaunchCoroutine(owner) })
    }

    override fun onResume(owner: LifecycleOwner) {
        // onPause sets this flag. If other code clears it first, the resume does nothing and the
        // observer stays attached.
        if (PermissionHelper.skipReport) {
            PermissionHelper.skipReport = false
            job?.cancel(null)
            owner.lifecycle.removeObserver(this)
            if (PermissionHelper.checkNotificationPermission(false, 3)) {
                PermissionHelper.pendingGrantedAction?.invoke()
            } else {
                PermissionHelper.pendingDeniedAction?.invoke()
            }
        }
    }
}
