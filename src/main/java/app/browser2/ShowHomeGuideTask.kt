/*
 * Tries home-screen guides after a 300 ms pause. The order is a clipboard link check, a
 * notification permission guide, a default browser guide, a home shortcut pin request and a rating
 * dialog. Each step runs only if showGuide holds and no earlier step set f. The closing resets of
 * BrowserHelpers and activityResultPending happen on every call.
 */
package app.browser2

import app.analytics.AnalyticsReporter
import app.ads2.ServiceProvider
import app.core2.ShortcutHelper
import app.ellerio.ClipboardLinkDetector
import app.core.KeyValueStore
import app.push.PermissionHelper
import app.download.ViewFinder
import support.AppUtils
import app.util.BrowserHelpers
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.delay
import java.util.Calendar

class ShowHomeGuideTask(
    private val activity: MainActivity,
    private val fromResume: Boolean
) {
    suspend fun run() {
        delay(300)
        // Guides are considered only after a resume while the intent router shows no fragment.
        val showGuide = fromResume && !activity.intentRouter.isFragmentVisible()
        // Set once one of the guides below has been shown; later ones are skipped
        var f = false
        if (KeyValueStore.getBoolean("wejHZcFGkt", true) && showGuide && KeyValueStore.getBoolean("wejHZcFGkt", true)) {
            KeyValueStore.getBoolean("wejHZcFGkt", true)
            // Each launch flag is cleared before its check so it is used once; a push launch takes
            // precedence over justCheckClipboard.
            if (activity.isPushLaunch) {
                activity.isPushLaunch = false
                f = ClipboardLinkDetector.checkClipboard(activity.intentRouter, "showGuideTask0")
            } else if (activity.justCheckClipboard) {
                activity.justCheckClipboard = false
                f = ClipboardLinkDetector.checkClipboard(activity.intentRouter, "showGuideTask0-justCheckClipboard")
            }
        }
        if (!f && showGuide) {
            val fragmentManager = activity.supportFragmentManager
            val scanTimes = KeyValueStore.getInt("pref_show_notification_guide_times", 0)
            // The notification guide is shown at most five times, once per day
            if (scanTimes < 5) {
                // Example: with two shows so far, the last on day 14, today the 15th and
                // permission missing, the dialog shows and the store becomes day 15 and count 3.
                val lastDate = KeyValueStore.getInt("pref_last_show_notification_guide_date", 0)
                val currentDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                if (currentDate != lastDate && !PermissionHelper.checkNotificationPermission(true, 2)) {
                    // Built once with the ServiceProvider callbacks and cached in ViewFinder for
                    // later calls.
                    if (ViewFinder.notificationGuideDialog == null) {
                        ViewFinder.notificationGuideDialog = ViewState().apply {
                            this.onGranted = ServiceProvider.onNotificationGranted
                            this.onDenied = ServiceProvider.onNotificationDenied
                        }
                    }
                    AnalyticsReporter.trackEvent("XB_Perm_notice_show")
                    ViewFinder.notificationGuideDialog?.show(fragmentManager)
                    KeyValueStore.putValue(currentDate, "pref_last_show_notification_guide_date")
                    KeyValueStore.putValue(scanTimes + 1, "pref_show_notification_guide_times")
                    f = true
                }
            }
        }
        if (!f && showGuide) {
            f = BrowserHelpers.showDefaultBrowserGuide(activity.supportFragmentManager)
        }
        if (!f && showGuide) {
            val shortcutId = activity.getString(R.string.e_shortcut_id)
            // HOME_SHORTCUT is set before the request, so the pin is attempted only once even if
            // it returns false.
            if (!shortcutId.isNullOrEmpty() && !KeyValueStore.getBoolean("HOME_SHORTCUT", false)) {
                KeyValueStore.putValue(true, "HOME_SHORTCUT")
                f = ShortcutHelper.requestPinShortcut(activity, "END_SHORTCUT_ID", shortcutId, true)
            }
        }
        if (!f && showGuide) {
            // The rating dialog is the last fallback and does not update f.
            AppUtils.showRatingDialog(activity.supportFragmentManager, FragmentActionHandler(activity, 3))
        }
        BrowserHelpers.freshLaunch = false
        BrowserHelpers.resumedScreens = 0
        activity.activityResultPending = false
    }
}
