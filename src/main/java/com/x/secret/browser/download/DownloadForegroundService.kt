package com.x.secret.browser.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.context.AppContext
import com.x.secret.browser.R

/**
 * Foreground service that keeps the app alive while downloads run. It is started with the id of
 * the progress notification the downloader has posted and takes that notification as its own; it is
 * stopped once the downloads leave the progress state.
 */
class DownloadForegroundService : Service() {

    companion object {
        const val EXTRA_NOTIFICATION_ID = "notification_id"
        const val CHANNEL_ID = "CHANNEL_DOWNLOAD"

        @Volatile
        private var running = false
        private var current: DownloadForegroundService? = null

        @JvmStatic
        fun isRunning(): Boolean = running

        /** Starts the service in the foreground under the notification posted with notificationId. */
        @JvmStatic
        fun start(notificationId: Int) {
            val context = AppContext.application()
            val intent = Intent(context, DownloadForegroundService::class.java)
            intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId)
            try {
                if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent) else context.startService(intent)
            } catch (e: Exception) {
                // Background start limits: the downloads go on without the service.
                e.printStackTrace()
            }
        }

        /** Leaves the foreground (removing the notification when asked) and stops the service. */
        @JvmStatic
        fun stop(removeNotification: Boolean) {
            val service = current ?: return
            service.stopForeground(if (removeNotification) Service.STOP_FOREGROUND_REMOVE else Service.STOP_FOREGROUND_DETACH)
            service.stopSelf()
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val id = intent?.getIntExtra(EXTRA_NOTIFICATION_ID, 1) ?: 1
        val notification = postedNotification(id) ?: fallbackNotification()
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(id, notification)
        }
        current = this
        running = true
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        running = false
        if (current === this) current = null
        super.onDestroy()
    }

    private fun postedNotification(id: Int): Notification? {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return manager.activeNotifications.firstOrNull { it.id == id }?.notification
    }

    private fun fallbackNotification(): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel(CHANNEL_ID, getString(R.string.notification_channel_download_name), NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = getString(R.string.notification_channel_download_description)
            channel.setSound(null, null)
            manager.createNotificationChannel(channel)
        }
        val builder = if (Build.VERSION.SDK_INT >= 26) Notification.Builder(this, CHANNEL_ID) else Notification.Builder(this)
        return builder
            .setSmallIcon(applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_sys_download)
            .setContentTitle(getString(R.string.background_service_downloading))
            .setOngoing(true)
            .build()
    }
}
