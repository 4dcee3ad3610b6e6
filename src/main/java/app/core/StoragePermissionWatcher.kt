/*
 * Polls every two seconds until MANAGE_EXTERNAL_STORAGE is granted or the caller sets
 * isStoragePermissionJobExecuted. When a grant is seen after a delay and
 * PermissionHelper.storageRequestCount is 0, it restarts the given activity with CLEAR_TOP and
 * SINGLE_TOP and sets result to true. Exceptions go to ErrorReporter.
 */
package app.core

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.delay
import app.errors.ErrorReporter
import app.push.PermissionHelper
import app.context.AppContext
import kotlin.jvm.internal.Ref

suspend fun StoragePermissionWatcher(isStoragePermissionJobExecuted: Ref.BooleanRef, activity: FragmentActivity, result: Ref.BooleanRef) {
    // 轮询直到获得存储权限或任务已结束
    while (!isStoragePermissionJobExecuted.element &&
        !XXPermissions.isGranted(
            AppContext.get(),
            "android.permission.MANAGE_EXTERNAL_STORAGE"
        )
    ) {
        delay(2000)
        // Once the grant holds, the loop condition fails on its next check, so this block runs
        // only once.
        if (XXPermissions.isGranted(
                AppContext.get(),
                "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
        ) {
            try {
                if (PermissionHelper.storageRequestCount == 0) {
                    val intent = Intent(activity, activity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    activity.startActivity(intent)
                    result.element = true
                }
            } catch (e: Exception) {
                ErrorReporter.reportError(e)
            }
        }
    }
}
