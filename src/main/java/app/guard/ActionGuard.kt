package app.guard

import androidx.fragment.app.FragmentActivity
import app.keys.ActionKeys
import app.push.PermissionHelper

/**
 * Runs a Files-tab action only with storage access: [action] gets false when access was already
 * there and true when it was granted just now. Nothing runs when it is refused.
 */
object ActionGuard {
    @JvmStatic
    fun perform(activity: FragmentActivity, action: (Boolean) -> Unit, key: ActionKeys) {
        PermissionHelper.requestStoragePermission(activity, action) {}
    }
}
