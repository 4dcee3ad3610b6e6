/*
 * Routes the result of an XXPermissions request for either location or camera access. With type 0,
 * target is read as a WebView geolocation callback and data as its origin string. Otherwise target
 * is a ScanActivity and data a ScanPermissionType. A location grant answers the WebView, and a
 * camera grant is logged and passed to the activity. Denials either record a flag for the origin
 * or, for the camera, show a hint dialog or a no-permission view.
 */
package app.tabs

import android.webkit.GeolocationPermissions
import app.analytics.AnalyticsReporter
import app.core.KeyValueStore
import app.datastore.DeferredAction
import app.scan.ScanHintDialog
import app.scan.ScanPermissionType
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.ui.scan.ScanActivity

/**
 * 权限请求结果回调
 *
 * @param type 0=定位, 其他=相机
 * @param target ScanActivity 或 GeolocationPermissions.Callback
 * @param data ScanPermissionType 或 String(origin)
 */
class PermissionResultCallback(
    private val type: Int,
    private val target: Any?,
    private val data: Any?,
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (type == 0) {
            // 定位权限
            if (allGranted) {
                // Only a full grant answers the WebView, with allow true and retain false; a
                // partial grant leaves the origin unanswered.
                val callback = target as GeolocationPermissions.Callback?
                if (callback != null) {
                    callback.invoke(data as String?, true, false)
                }
            }
            return
        }

        // 相机权限
        AnalyticsReporter.trackEventWithArg("XB_Perm_Camera_Allow", "system")
        // Any type other than 0 is treated as camera, so target must be a ScanActivity or this
        // cast throws.
        val activity = target as ScanActivity
        activity.onCameraPermissionGranted()
    }

    override fun onDenied(permissions: MutableList<String>, allGranted: Boolean) {
        if (type == 0) {
            // 定位权限
            if (allGranted) {
                // XXPermissions passes its never-ask-again flag as the second argument, named
                // allGranted here; when it is set, true is stored under the origin prefixed with
                // WebKitKey:.
                val key = "WebKitKey:" + (data as String?)
                KeyValueStore.putValue(true, key)
            }
            return
        }

        // 相机权限
        super.onDenied(permissions, allGranted)
        val permissionType = data as ScanPermissionType
        permissionType.toString()

        when (permissionType) {
            // A DENIED state shows ScanHintDialog. Confirm runs PermissionSettingsAction with the
            // denied list and flag, and dismiss runs DeferredAction(6, activity, permissionType).
            ScanPermissionType.DENIED -> {
                AnalyticsReporter.trackEventWithArg("XB_Perm_Camera_Show", "pop")
                val dialog = ScanHintDialog()
                val activity = target as ScanActivity
                val confirmCallback = PermissionSettingsAction(activity, permissions, allGranted, 1)
                val dismissCallback = DeferredAction(6, activity, permissionType)
                dialog.onConfirmCallback = confirmCallback
                dialog.onDismissCallback = dismissCallback
                dialog.show(activity.supportFragmentManager)
            }

            ScanPermissionType.FIRST_REQUEST -> {
                val activity = target as ScanActivity
                // On FIRST_REQUEST the camera permission is checked again. Without it, the
                // activity shows its no-permission view and sets up its controls; with it, the
                // flow matches onGranted. Any other state does nothing.
                val hasPermission = XXPermissions.isGranted(activity, "android.permission.CAMERA")
                permissionType.toString()

                if (!hasPermission) {
                    ScanActivity.showNoPermissionView(activity)
                    activity.setupControls()
                } else {
                    AnalyticsReporter.trackEventWithArg("XB_Perm_Camera_Allow", "system")
                    activity.onCameraPermissionGranted()
                }
            }
            else -> {}
        }
    }
}
