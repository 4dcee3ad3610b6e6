/*
 * Runs when the user confirms a permission dialog. kind 0 opens permission settings and re-checks
 * storage when the user returns; any other kind requests READ_MEDIA_VIDEO directly.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import app.push.PermissionHelper
import app.util.SettingsLaunch
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.ui.trash.util.TrashUtil

class StoragePermissionAction(
    val activity: AppCompatActivity,
    val onGranted: (Boolean) -> Unit,
    val onFallback: () -> Unit,
    val kind: Int,
) : () -> Unit {

    fun execute() {
        if (kind == 0) {
            SettingsLaunch.prepare()
            PermissionHelper.openPermissionSettings(activity, onGranted)
            // Re-checks the storage permission when the user comes back
            TrashUtil.bindCheckStorageLifecycle(activity, StorageCheckCallback(onGranted, onFallback, 0))
        } else {
            // The follow-up request uses PermissionCallback2 with kind 0, so a permanent denial
            // here leads back to this class with kind 0.
            XXPermissions.with(activity)
                .permission("android.permission.READ_MEDIA_VIDEO")
                .request(PermissionCallback2(0, activity, onFallback, onGranted))
        }
    }

    override fun invoke() {
        execute()
    }
}
