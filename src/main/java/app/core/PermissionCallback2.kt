/*
 * Handles the outcome of a storage permission request made through XXPermissions. On grant it logs
 * an analytics event chosen by kind and calls onResult(true). On denial it calls onFallback or,
 * when prompts are blocked for good, shows a ConfirmDialog whose confirm action runs a storage
 * permission action. PermissionHelper.storageRequestCount is shared state, and the plain grant and
 * denial paths act only while it is still 0.
 */
package app.core

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import app.dialog.ConfirmDialog
import app.push.PermissionHelper
import com.hjq.permissions.OnPermissionCallback

/**
 * kind 0 and any other value differ in the event name and in how a permanent denial is handled.
 */
class PermissionCallback2(
    val kind: Int,
    val activity: FragmentActivity,
    val onFallback: () -> Unit,
    val onResult: (Boolean) -> Unit,
) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, all: Boolean) {
        if (kind == 0) {
            AnalyticsReporter.trackEvent(AnalyticsReporter, "FD_Perm_storage_enable")
            // Only the first result while the count is 0 reaches onResult; later ones just raise
            // the count.
            if (PermissionHelper.storageRequestCount == 0) onResult(true)
            PermissionHelper.storageRequestCount++
        } else {
            AnalyticsReporter.trackEvent(AnalyticsReporter, "XB_Perm_storage_enable")
            if (PermissionHelper.storageRequestCount == 0) onResult(true)
            PermissionHelper.storageRequestCount++
        }
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        if (kind == 0) {
            super.onDenied(permissions, never)
            // Confirming runs StoragePermissionAction with kind 0, which opens permission settings
            // through PermissionHelper; cancelling calls onFallback.
            if (never) {
                try {
                    val confirm = ConfirmDialog()
                    // If the cast or showing the dialog throws, the error is swallowed and neither
                    // callback runs.
                    val lActivity = activity as AppCompatActivity
                    confirm.setTexts(lActivity.getString(2131821324),
                        lActivity.getString(2131821195,
                            lActivity.getString(2131821059)))
                    confirm.setButtonTexts(
                        lActivity.getString(2131821201),
                        lActivity.getString(2131821314))
                    confirm.onConfirm = StoragePermissionAction(lActivity, onResult, onFallback, 0)
                    confirm.onCancel = onFallback
                    confirm.show(lActivity.getSupportFragmentManager())
                } catch (t: Throwable) {
                }
            } else {
                if (PermissionHelper.storageRequestCount == 0) onFallback()
                PermissionHelper.storageRequestCount++
            }
        } else {
            super.onDenied(permissions, never)
            if (never) {
                // On SDK 30 and above, a permanent denial falls back at once, without a dialog.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (PermissionHelper.storageRequestCount == 0) onFallback()
                    PermissionHelper.storageRequestCount++
                } else {
                    val confirm2 = ConfirmDialog()
                    confirm2.setTexts(activity.getString(2131821324),
                        activity.getString(2131821195,
                            activity.getString(2131821671)))
                    confirm2.setButtonTexts(
                        activity.getString(2131821201),
                        activity.getString(2131821314))
                    confirm2.onConfirm = StoragePermissionAction2(1, activity, onFallback, onResult)
                    confirm2.show(activity.getSupportFragmentManager())
                }
            } else {
                if (PermissionHelper.storageRequestCount == 0) onFallback()
                PermissionHelper.storageRequestCount++
            }
        }
    }
}
