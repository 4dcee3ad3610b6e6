/*
 * Runs one of three storage-permission steps, picked by mode, as a no-argument function object.
 * Mode 0 sets up a resume-time permission check and then calls onDenied straight away. Mode 1
 * opens the app settings and sets up both the resume check and a storage lifecycle check. Any
 * other mode asks XXPermissions for MANAGE_EXTERNAL_STORAGE.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import app.math2.MiscUtils
import app.push.PermissionHelper
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.ui.trash.util.TrashUtil

/**
 * 存储权限申请流程，按 [mode] 选择执行的分支。
 */
internal class StoragePermissionAction2(
    private val mode: Int,
    private val activity: FragmentActivity,
    private val onDenied: () -> Unit,
    private val onResult: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                PermissionHelper.checkPermissionOnResume(activity, onResult)
                onDenied()
            }

            1 -> {
                MiscUtils.openAppSettings()
                PermissionHelper.checkPermissionOnResume(activity, onResult)
                TrashUtil.bindCheckStorageLifecycle(activity, StorageCheckCallback(onResult, onDenied, 1))
            }

            else -> {
                XXPermissions.with(activity)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request(PermissionCallback2(1, activity, onDenied, onResult))
            }
        }
    }
}
