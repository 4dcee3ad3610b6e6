package com.x.secret.browser.push.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.push.PermissionHelper
import app.push2.PushNotifier

/**
 * Keeps the app's resident "service" notification (PushNotifier's tool notification) up as a
 * foreground service while the user allows notifications.
 */
class ForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isAllowed()) {
            stopSelf()
            return START_NOT_STICKY
        }
        val notification = PushNotifier.buildNotification(false)
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(FOREGROUND_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(FOREGROUND_ID, notification)
            }
            running = true
        } catch (t: Throwable) {
            t.printStackTrace()
            stopSelf()
        }
        return START_STICKY
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    companion object {
        const val FOREGROUND_ID = 10001

        @JvmStatic
        var running = false

        /** The service may run only while notifications are permitted. */
        @JvmStatic
        fun isAllowed(): Boolean = PermissionHelper.checkNotificationPermission()

        @JvmStatic
        fun start(context: Context) {
            if (!isAllowed()) return
            val intent = Intent(context, ForegroundService::class.java)
            try {
                if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent) else context.startService(intent)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        @JvmStatic
        fun enableService(context: Context) = start(context)

        @JvmStatic
        fun startForegroundIfNeeded(context: Context) {
            if (!running) start(context)
        }

        @JvmStatic
        fun restart(context: Context) {
            context.stopService(Intent(context, ForegroundService::class.java))
            start(context)
        }
    }
}
