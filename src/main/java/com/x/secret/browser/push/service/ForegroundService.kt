package com.x.secret.browser.push.service

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.context.AppContext
import app.push.PermissionHelper
import app.push2.PushNotifier
import notifications.NotificationIds

/**
 * Keeps the process alive behind the resident tool notification (PushNotifier, channel "service").
 * Started from the launcher, the main screen and the startup checks; nothing starts without the
 * notification permission.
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
                startForeground(NotificationIds.FOREGROUND_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(NotificationIds.FOREGROUND_ID, notification)
            }
        } catch (t: Throwable) {
            try {
                startForeground(NotificationIds.FOREGROUND_ID, notification)
            } catch (ignored: Throwable) {
                stopSelf()
                return START_NOT_STICKY
            }
        }
        return START_STICKY
    }

    companion object {
        /** The service may only run while notifications can be shown. */
        fun isAllowed(): Boolean = PermissionHelper.checkNotificationPermission(false, true)

        fun start(context: Context?) {
            val ctx = context ?: AppContext.get()
            if (!isAllowed()) return
            try {
                ContextCompat.startForegroundService(ctx, Intent(ctx, ForegroundService::class.java))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        fun startForegroundIfNeeded(context: Context) = start(context)

        /** Stops the running instance and starts it again, so its notification is posted afresh. */
        fun restart(context: Context) {
            context.stopService(Intent(context, ForegroundService::class.java))
            start(context)
        }

        /** Makes sure the component is enabled, then starts it. */
        fun enableService(context: Context) {
            try {
                context.packageManager.setComponentEnabledSetting(
                    ComponentName(context, ForegroundService::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            start(context)
        }
    }
}
