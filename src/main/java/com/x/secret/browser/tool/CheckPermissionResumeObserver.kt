/*
 * Waits for the activity to be left and re-entered, then reports a MANAGE_EXTERNAL_STORAGE grant
 * through the callback. The first ON_PAUSE arms the observer. The next ON_RESUME sets grantedRef,
 * detaches the observer and, unless finishedRef is set, checks the permission. The shared
 * PermissionHelper.storageRequestCount allows the callback only on the first granted return.
 */
package com.x.secret.browser.tool

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.context.AppContext
import app.push.PermissionHelper
import com.hjq.permissions.XXPermissions
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * 离开页面后返回时检查存储权限
 */
internal class CheckPermissionResumeObserver(
        val owner: FragmentActivity,
        val grantedRef: Ref.BooleanRef,
        val finishedRef: Ref.BooleanRef,
        val callback: Function1<Boolean, Unit>
) : LifecycleEventObserver {
    /**
     * Becomes true on the first ON_PAUSE. An ON_RESUME seen while it is still false is ignored.
     */
    private var resumed = false
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source == owner) {
            if (!resumed && event == Lifecycle.Event.ON_PAUSE) {
                resumed = true
            } else if (resumed && event == Lifecycle.Event.ON_RESUME) {
                grantedRef.element = true
                owner.lifecycle.removeObserver(this)
                if (!finishedRef.element) {
                    if (!XXPermissions.isGranted(
                                    AppContext.getContext(),
                                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                            )
                    ) return
                    // Example: a count of 0 fires callback(true) and becomes 1. A later granted
                    // return then sees 1, skips the callback and raises the count to 2.
                    if (PermissionHelper.storageRequestCount == 0) {
                        callback(true)
                    }
                    PermissionHelper.storageRequestCount++
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                owner.lifecycle.removeObserver(this)
            }
        }
    }
}
