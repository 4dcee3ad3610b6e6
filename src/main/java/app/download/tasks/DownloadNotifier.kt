/*
 * Builds and posts download notifications: a progress notification for each running download and a
 * final notification built by createCompletedViews, both drawn with custom RemoteViews on one
 * silent channel. Each of the three posting methods fills views through createProgressViews or
 * createCompletedViews, wraps them with createNotification, and posts them under an id. The
 * progress methods then start DownloadForegroundService, while showDownloadStarted stops it. Every
 * posting path checks notification permission first. On denial it only records an analytics event,
 * and the shared permissionWarned flag makes that happen once. Progress notifications reuse the
 * task or file id, which showDownloadStarted cancels before posting under an id taken from
 * notificationCounter plus 5000.
 */
package app.download.tasks

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.RemoteViews
import app.analytics.pushShowStats
import app.analytics.AnalyticsReporter
import app.analytics.EventTracker
import app.context.AppContext
import app.core.AppUiUtilsKt
import app.core.UrlUtils
import app.core3.PushNotifier
import app.core4.DownloadFile
import app.coroutines.CoroutineScopes
import app.download.DownloadTask
import app.notifycompat.NotificationBuilder
import compat.NotificationCompatHelper
import app.push.PermissionHelper
import app.push2.Constants
import app.format.SizeFormatter as CursorUtil
import com.x.secret.browser.download.DownloadEventReceiver
import com.x.secret.browser.download.DownloadForegroundService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

object DownloadNotifier {
    @JvmField
    var permissionWarned = false
    @JvmField
    var notificationCounter = 0
    @JvmField
    val taskIdByKey = HashMap<String, Int>()
    @JvmField
    var notificationsPaused = false
    @JvmField
    var lastNotification: Notification? = null

    @JvmStatic
    fun startDownload(fileName: String, url: String) {
        // Launches the work on AppUiUtilsKt.scope and returns at once; the coroutine receives url
        // first and fileName second.
        AppUiUtilsKt.scope.launch { showDownloadNotificationCoroutine(url, fileName) }
    }

    @JvmStatic
    fun createProgressViews(
        url: String,
        progressText: String,
        speed: String,
        percent: String,
        iconRes: Int,
        actionIcon: Int,
        progress: Int
    ): RemoteViews {
        // API 31 and up inflate one layout and older versions another; the same view ids are then
        // set on either one.
        val views = if (Build.VERSION.SDK_INT >= 31) {
             RemoteViews(AppContext.application().getPackageName(), 2131559082)
        } else {
             RemoteViews(AppContext.application().getPackageName(), 2131559079)
        }
        // Callers pass the file name here. The next three texts follow argument order:
        // updateTaskNotification fills them with sizes, status and percent, and
        // updateDownloadNotification fills them with status, an empty string and percent.
        views.setTextViewText(2131364066, url)
        views.setTextViewText(2131363890, progressText)
        views.setTextViewText(2131363891, speed)
        views.setTextViewText(2131363892, percent)
        views.setImageViewResource(2131363004, actionIcon)
        // Max is fixed at 100, so progress must be a percentage; false makes the bar determinate.
        views.setProgressBar(2131363569, 100, progress, false)
        views.setImageViewResource(2131363002, iconRes)
        // On API 33 and up the icon view and one more view are hidden, so the iconRes set above
        // shows only on older versions.
        if (Build.VERSION.SDK_INT >= 33) {
            views.setViewVisibility(2131363002, View.GONE)
            views.setViewVisibility(2131362630, View.GONE)
        }
        return views
    }

    @JvmStatic
    fun createCompletedViews(
        taskId: Int,
        iconRes: Int,
        title: String,
        content: String
    ): RemoteViews {
        val sdk = Build.VERSION.SDK_INT
        val views = if (sdk >= 31) {
             RemoteViews(AppContext.application().getPackageName(), 2131559081)
        } else {
             RemoteViews(AppContext.application().getPackageName(), 2131559080)
        }
        views.setTextViewText(2131364066, title)
        // Empty content, which showDownloadStarted passes for a zero file size, hides the text
        // view instead of leaving a blank line.
        if (content.isEmpty()) {
            views.setViewVisibility(2131363889, View.GONE)
        } else {
            views.setViewVisibility(2131363889, View.VISIBLE)
            views.setTextViewText(2131363889, content)
        }
        // Both views open the same intent. If PushNotifier returns null, the views get no click
        // handling at all.
        val openIntent = PushNotifier.createPendingIntent(Constants.PUSH_DOWNLOADED, 0, taskId)
        if (openIntent != null) {
            views.setOnClickPendingIntent(2131363989, openIntent)
            views.setOnClickPendingIntent(2131363613, openIntent)
        }
        // Both analytics calls run on every call of this method, as the views are built and before
        // anything is posted.
        AnalyticsReporter.report("XB_push_show", "downloaded")
        EventTracker.record(AnalyticsReporter.pushShowStats, "downloaded")
        views.setImageViewResource(2131363002, iconRes)
        if (sdk >= 33) {
            views.setViewVisibility(2131363002, View.GONE)
            views.setViewVisibility(2131362630, View.GONE)
        }
        return views
    }

    /**
     * Posts or refreshes the progress notification under task.id, so repeated calls replace it in
     * place. Any exception anywhere in the body is caught and dropped.
     */
    fun updateTaskNotification(progress: Int, task: DownloadTask) {
        try {
            val fileName = task.filename ?: ""
            val extension = UrlUtils.getFileExtension(fileName)
            val dl = task.info?.totalOffset ?: 0L
            val total = task.info?.totalLength ?: 0L
            // For example, 512 bytes of 2048 gives 25. An unknown or zero total gives 0 instead of
            // dividing by zero.
            val percent = if (total > 0) (dl * 100 / total).toInt() else 0
            
            // This is launched before the permission check, so it runs even when no notification
            // is posted.
            CoroutineScopes.scope().launch { startDownloadPathSecureCoroutine(task, fileName, percent) }
            
            if (PermissionHelper.checkNotificationPermission()) {
                // Both sides come from the byte counts above; when task.info is null, both format
                // 0.
                val speedText = CursorUtil.formatSize(dl) + "/" + CursorUtil.formatSize(total)
                // A progress value of exactly 3 selects one status string, and any other value
                // selects the other.
                val statusStr = AppContext.application().getString(if (progress == 3) 2131821289 else 2131821249)
                
                val views = createProgressViews(
                    fileName,
                    speedText,
                    statusStr,
                    "$percent%",
                    AppContext.iconForExtension(extension),
                    2131232287,
                    percent
                )
                
                val pushIntent = createPushIntent(Constants.PUSH_DOWNLOADING)
                if (pushIntent != null) {
                    views.setOnClickPendingIntent(2131363613, pushIntent)
                }
                
                // Uses action code 6 with the task id as the request code; the receiver gets the
                // id, url and file name as extras.
                val actionIntent = createDownloadIntent(task.id, 6, task.url, fileName)
                if (actionIntent != null) {
                    views.setOnClickPendingIntent(2131363004, actionIntent)
                }
                
                // The notification is built with autoCancel true and no title. The next line
                // clears only the bit of value 2 and keeps every other flag as built.
                val notification = createNotification(views, true, "")
                notification.flags = notification.flags and 2.inv()
                
                NotificationCompatHelper(AppContext.application()).notify(notification, task.id)
                
                // Only the first update starts the service; later updates find it running and skip
                // this.
                if (!DownloadForegroundService.isRunning()) {
                    DownloadForegroundService.start(task.id)
                }
            } else {
                if (!permissionWarned) {
                    permissionWarned = true
                    AnalyticsReporter.track("On_push_failed", "nopermission")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Follows the same flow as updateTaskNotification, but takes the percent straight from
     * file.progress. The id is file.id truncated to Int, which matches the id that the Long
     * overload of cancelNotification removes in showDownloadStarted.
     */
    fun updateDownloadNotification(file: DownloadFile, progress: Int) {
         try {
             val extension = UrlUtils.getFileExtension(file.fileName)
             val title = file.fileName
             val statusStr = AppContext.application().getString(if (progress == 3) 2131821289 else 2131821249)
             
             // Unlike updateTaskNotification, the views are built before the permission check, and
             // the speed slot is left empty.
             val views = createProgressViews(
                 title,
                 statusStr,
                 "",
                 "${file.progress}%",
                 AppContext.iconForExtension(extension),
                 2131232287,
                 file.progress
             )
             
             // Launched whether or not permission is granted.
             CoroutineScopes.scope().launch { startDownloadInfoSecureCoroutine(file) }
             
             if (PermissionHelper.checkNotificationPermission()) {
                 val pushIntent = createPushIntent(Constants.PUSH_DOWNLOADING)
                 if (pushIntent != null) views.setOnClickPendingIntent(2131363613, pushIntent)
                 
                 val actionIntent = createDownloadIntent(file.id.toInt(), 6, file.url, file.fileName)
                 if (actionIntent != null) views.setOnClickPendingIntent(2131363004, actionIntent)
                 
                 val notification = createNotification(views, true, "")
                 notification.flags = notification.flags and 2.inv()
                 
                 NotificationCompatHelper(AppContext.application()).notify(notification, file.id.toInt())
                 
                 if (!DownloadForegroundService.isRunning()) {
                     DownloadForegroundService.start(file.id.toInt())
                 }
             } else {
                 if (!permissionWarned) {
                     permissionWarned = true
                     AnalyticsReporter.track("On_push_failed", "nopermission")
                 }
             }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun showDownloadStarted(file: DownloadFile) {
         try {
             // Removes the progress notification posted under this file's id before the final one
             // appears under a new id.
             cancelNotification(file.id)
             
             // The key and the views below read the file name from this Ref.
             val titleObj = Ref.ObjectRef<String>()
             titleObj.element = file.fileName
             
             // For example, a counter of 0 gives id 5000 and leaves the counter at 1.
             val notificationId = notificationCounter + 5000
             val key = file.url + titleObj.element
             taskIdByKey[key] = notificationId
             
             notificationCounter++
             
             CoroutineScopes.scope().launch { startDownloadWithRefCoroutine(file, titleObj.element) }
             
             if (PermissionHelper.checkNotificationPermission()) {
                 val title = titleObj.element
                 // A zero size yields empty content, which createCompletedViews turns into a
                 // hidden text view.
                 val sizeStr = if (file.size == 0L) "" else CursorUtil.formatSize(file.size)
                 
                 val views = createCompletedViews(notificationId, 2131623938, title, sizeStr)
                 
                 // The only caller that passes a non-empty title.
                 val notification = createNotification(views, true, AppContext.application().getString(2131821643))
                 NotificationCompatHelper(AppContext.application()).notify(notification, notificationId)
                 
                 // Stops the foreground service, passing true, once this final notification is
                 // posted.
                 if (DownloadForegroundService.isRunning()) {
                     DownloadForegroundService.stop(true)
                 }
             } else if (!permissionWarned) {
                 permissionWarned = true
                 AnalyticsReporter.track("On_push_failed", "nopermission")
             }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun createNotification(views: RemoteViews, autoCancel: Boolean, title: String): Notification {
        val context = AppContext.application()
        val name = context.getString(com.x.secret.browser.R.string.notification_channel_download_name)
        val description = context.getString(com.x.secret.browser.R.string.notification_channel_download_description)
        
        // Registering a channel whose id already exists only refreshes its name and description,
        // so calling this for every notification still leaves one channel.
        val channel = NotificationChannel("CHANNEL_DOWNLOAD", name, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = description
        // A null sound keeps every post on this channel silent.
        channel.setSound(null, null)
        
        NotificationCompatHelper(context).manager.createNotificationChannel(channel)
        
        val builder = NotificationBuilder(context, "CHANNEL_DOWNLOAD")
        // The same views serve as both the collapsed and the expanded layout.
        builder.contentView = views
        builder.setStyle(null)
        builder.notification.icon = 2131623955
        builder.color = context.getColor(2131099776)
        // Sets or clears FLAG_AUTO_CANCEL; every caller here passes true.
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel)
        builder.bigContentView = views
        builder.contentTitle = NotificationBuilder.limitLength(title)
        builder.category = "download"
        
        // Clean up old notifications: keep at most 10 outside the 300..999 id range, cancelling the oldest
        try {
            val appContext = AppContext.application()
            val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val active = manager?.activeNotifications
            var filteredList: List<StatusBarNotification>? = null
            if (active != null) {
                 // For example, with 12 notifications outside the range, sorting by postTime puts
                 // the oldest first and the loop cancels the first 2.
                 filteredList = active.filter { it.id < 300 || it.id >= 1000 }
                     .sortedWith(compareBy { it.postTime })
            }
            if (filteredList != null) {
                val size = filteredList.size
                if (size > 10) {
                    // Trimming runs before the new notification is posted, so one more can appear
                    // once the caller posts the result.
                    for (i in 0 until size - 10) {
                        NotificationCompatHelper(appContext).cancel(filteredList[i].id)
                    }
                }
            }
        } catch(t: Throwable) {}

        return builder.build()
    }
    
    /** This object, for the callers that pass the notifier along. */
    val instance: DownloadNotifier get() = this

    /** The push intent of a notification type (see createPushIntent), for callers outside this object. */
    @JvmStatic
    fun createCancelIntent(notifier: DownloadNotifier, id: Int): PendingIntent? = notifier.createPushIntent(id)

    private fun createPushIntent(id: Int): PendingIntent? {
        // Passes request code 0 and -1 as the last argument, where createCompletedViews passes a
        // task id.
        return PushNotifier.createPendingIntent(id, 0, -1)
    }
    
    @JvmStatic
    fun createDownloadIntent(uniqueId: Int, action: Int, downloadUrl: String, fileName: String): PendingIntent {
        // An explicit component, so the broadcast goes to DownloadEventReceiver and no other
        // receiver.
        val intent = Intent(AppContext.application(), DownloadEventReceiver::class.java)
        intent.action = "com.x.secret.browser.DOWNLOAD_EVENT"
        intent.putExtra("action", action)
        intent.putExtra("id", uniqueId)
        intent.putExtra("url", downloadUrl)
        intent.putExtra("file_name", fileName)
        
        // Request code tied to the task, so each task keeps its own intent extras
        val reqCode = uniqueId
        
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same request
        // code, so the newest url and file name win for a given id. FLAG_IMMUTABLE stops senders
        // from filling in the intent.
        return PendingIntent.getBroadcast(AppContext.application(), reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
    
    @JvmStatic
    fun cancelNotification(id: Int) {
        // Cancels by plain id with no tag; the Long overload below forwards here.
        NotificationCompatHelper(AppContext.application()).cancel(id)
    }

    /** Records keep the notification id as a long; notifications use its int value. */
    @JvmStatic
    fun cancelNotification(id: Long) = cancelNotification(id.toInt())
}
