package app.tabs

import android.app.Activity
import com.hjq.permissions.XXPermissions

/**
 * The app's permission-confirm callback.
 * Type 1: the user confirmed the camera hint dialog after a denial, so the system settings page
 * for the denied permissions opens, as a repeated request would not show the system prompt again.
 */
class PermissionSettingsAction(
    private val activity: Activity,
    private val permissions: List<String>,
    @Suppress("unused") private val allGranted: Boolean,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            1 -> XXPermissions.startPermissionActivity(activity, *permissions.toTypedArray())
        }
    }
}
