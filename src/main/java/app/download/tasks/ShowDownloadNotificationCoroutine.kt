/*
 * Looks up a stored download by task id and URL and, if the notification permission check passes,
 * swaps any existing notification for it with an ongoing progress notification built from custom
 * views. It reports an analytics event only while notificationsPaused is false, then posts the
 * notification and starts the foreground service if it is not already running. Any exception is
 * printed and swallowed.
 */
package app.download.tasks

import android.app.Notification
import android.view.View
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.download.DownloadForegroundService
import app.analytics.eventSender
import app.analytics.AnalyticsReporter
import app.analytics.EventTracker
import app.common.NotificationCompatHelper
import app.push.PermissionHelper
import app.push2.Constants
import app.context.AppContext
import kotlinx.coroutines.launch
import app.coroutines.CoroutineScopes

suspend fun showDownloadNotificationCoroutine(taskId: String, taskUrl: String) {
    // When no record matches, the function returns before any permission check or notification
    // work.
    val downloadData = BrowserDB.migrations.database().downloadDao().find(taskId, taskUrl) ?: return
    try {
        if (PermissionHelper.checkNotificationPermission(false, 1)) {
            // The old notification with this id is cancelled so the rebuilt one replaces it.
            DownloadNotifier.cancelNotification(downloadData.id)

            val downloadNotifier = DownloadNotifier.instance
            val title = AppContext.context().getString(R.string.background_service_downloading)
            val views = DownloadNotifier.createProgressViews(downloadData.path, title, "", "", R.drawable.ic_toolbar_download, R.drawable.ic_download_arrow_down, downloadData.progress)

            val cancelIntent = DownloadNotifier.createCancelIntent(downloadNotifier, Constants.DOWNLOAD_NOTIFICATION)
            // A null intent leaves the cancel button with no click action.
            if (cancelIntent != null) {
                views.setOnClickPendingIntent(R.id.imgCancel, cancelIntent)
            }

            views.setViewVisibility(R.id.rateBlock, View.INVISIBLE)
            val content = AppContext.context().getString(R.string.progres_fg) + " " + downloadData.path
            val rawNotification = DownloadNotifier.createNotification(views, false, content)
            DownloadNotifier.lastNotification = rawNotification

            // lastNotification holds the same object, so the stored notification also gets the
            // ongoing flag.
            rawNotification.flags = rawNotification.flags or Notification.FLAG_ONGOING_EVENT
            // This function only ever sets the flag to true, so the event is sent only on a call
            // that finds it false.
            if (!DownloadNotifier.notificationsPaused) {
                DownloadNotifier.notificationsPaused = true
                AnalyticsReporter.trackEventWithArg(AnalyticsReporter.instance, "XB_push_show", "downloading")
                EventTracker.trackStop(AnalyticsReporter.eventSender, "downloading")
            }

            val service = AppContext.application()
            NotificationCompatHelper(service).show(rawNotification, downloadData.id)
            // Launched in the app-wide scope, so a failure here is not caught by the surrounding
            // try.
            CoroutineScopes.appScope().launch {
                if (!DownloadForegroundService.isRunning()) {
                    DownloadForegroundService.start(downloadData.id.toInt())
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
