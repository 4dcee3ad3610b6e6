/*
 * Tears down the UI after a data wipe: dismisses the dialog, opens a fresh web tab, finishes every
 * tracked activity, starts the launch intent and kills this process.
 */
package app.tabs

import android.content.Intent
import android.os.Process
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.background.TabManager
import app.dialog.ConfirmDialog

internal suspend fun clearDataAndRestart(dialog: ConfirmDialog) {
    if (dialog.isDetached) return
    dialog.dismissAllowingStateLoss()
    TabManager.openTab(WebViewTabFragment::class.java.name, null)
    // With no activity the restart is skipped, but by then the dialog is already dismissed and the
    // tab opened.
    val context = dialog.activity ?: return
    // Finish every tracked activity, then relaunch the app and kill this process
    for (activity in BaseApplication.activities) {
        activity.finish()
    }
    BaseApplication.activities.clear()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
    intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    context.startActivity(intent)
    Process.killProcess(Process.myPid())
}
