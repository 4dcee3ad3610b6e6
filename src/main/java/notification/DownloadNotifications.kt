package notification

import app.download.tasks.DownloadNotifier

/** The download notifications under the name DeferredAction uses (DownloadNotifier): their ids by url + file name, and cancel. */
object DownloadNotifications {
    @JvmStatic
    val notificationIds: Map<String, Int>
        get() = DownloadNotifier.taskIdByKey

    @JvmStatic
    fun cancel(id: Int) = DownloadNotifier.cancelNotification(id)

    @JvmStatic
    fun cancel(id: Long) = cancel(id.toInt())
}
