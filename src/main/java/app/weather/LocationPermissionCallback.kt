/*
 * Handles the result of a location permission request for the weather screen. When onDenied is
 * called with quick set to true, a confirm dialog built from the activity's string resources is
 * shown on the activity's fragment manager. A grant does nothing here.
 */
package app.weather

import app.dialog.ConfirmDialog
import app.tabs.DefaultLambdaFactory
import com.hjq.permissions.OnPermissionCallback
import com.x.secret.browser.ui.weather.WeatherActivity

/**
 * 定位权限请求回调
 */
class LocationPermissionCallback(val activity: WeatherActivity) : OnPermissionCallback {

    override fun onDenied(permissions: List<String>, quick: Boolean) {
        // The interface's default onDenied runs first, and the dialog follows only when quick is
        // true.
        super.onDenied(permissions, quick)
        if (quick) {
            /**
             * 被永久拒绝时弹出提示对话框
             */
            ConfirmDialog().apply {
                // The description is a format string filled in with a third string resource.
                this.setTitleAndDesc(
                    this@LocationPermissionCallback.activity.getString(2131821324),
                    String.format(this@LocationPermissionCallback.activity.getString(2131821194), this@LocationPermissionCallback.activity.getString(2131821671))
                )
                this.setButtonTexts(this@LocationPermissionCallback.activity.getString(2131821201), this@LocationPermissionCallback.activity.getString(2131821323))
                /**
                 * 点击确定
                 */
                this.onConfirm = DefaultLambdaFactory.confirmAction
            }.show(activity.supportFragmentManager)
        }
    }

    /**
     * A grant needs no action in this callback, whether or not all permissions were granted.
     */
    override fun onGranted(permissions: List<String>, all: Boolean) {
    }
}
