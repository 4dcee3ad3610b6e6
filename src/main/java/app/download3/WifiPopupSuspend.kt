/*
 * Builds and shows a confirm dialog on the given activity. Cancel is bound to a shared startup
 * action, and confirm to a WifiPopupConfirmAction that holds the callback. A show event is tracked
 * before the dialog is displayed, and the dialog is returned to the caller.
 */
package app.download3

import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import app.dialog.ConfirmDialog
import app.startup.StartupAction
import com.x.secret.browser.R

class WifiPopupSuspend(
    private val activity: FragmentActivity,
    private val callback: suspend () -> Unit,
) {

    fun run(): ConfirmDialog {
        val confirmDialog = ConfirmDialog()
        confirmDialog.setTitleAndDesc(activity.getString(R.string.title_message_default), activity.getString(R.string.privacy_browser_key_konto_title_2))
        confirmDialog.setButtonTexts(activity.getString(R.string.title_rate), activity.getString(R.string.title_menu_privacy_policy))
        confirmDialog.onCancel = StartupAction.wifiPopupCancelReportAlt
        confirmDialog.onConfirm = WifiPopupConfirmAction(callback)
        AnalyticsReporter.trackEvent("Wifi_popup_show")
        confirmDialog.show(activity.supportFragmentManager)
        return confirmDialog
    }
}
