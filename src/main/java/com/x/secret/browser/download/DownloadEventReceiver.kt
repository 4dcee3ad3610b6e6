package com.x.secret.browser.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.download3.DownloadHelper
import com.x.secret.browser.db.BrowserDB

/**
 * Receives the taps on a download notification's buttons (action com.x.secret.browser.DOWNLOAD_EVENT,
 * extras action, id, url, file_name; see DownloadNotifier.createDownloadIntent). Action 6 is the
 * progress notification's button: it pauses that download and removes its notification.
 */
class DownloadEventReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION = "com.x.secret.browser.DOWNLOAD_EVENT"
        const val ACTION_PAUSE = 6
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION) return
        val id = intent.getIntExtra("id", -1)
        when (intent.getIntExtra("action", -1)) {
            ACTION_PAUSE -> {
                val url = intent.getStringExtra("url") ?: ""
                val name = intent.getStringExtra("file_name") ?: ""
                val pending = goAsync()
                Thread {
                    // The notification id is the row id; the row knows the task.
                    val row = BrowserDB.getInstance().downloadDao().find(url, name)
                    DownloadHelper.cancelSegments(row?.taskId ?: id.toLong())
                    NotificationManagerCompat.from(context).cancel(id)
                    pending.finish()
                }.start()
            }
        }
    }
}
