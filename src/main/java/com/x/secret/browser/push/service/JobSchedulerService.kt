package com.x.secret.browser.push.service

import android.app.job.JobParameters
import android.app.job.JobService
import app.push2.PushNotifier

/**
 * Periodic job (id 24533, scheduled by NotifyCheckStartup): brings the foreground service back if
 * the system stopped it and refreshes the resident notification.
 */
class JobSchedulerService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        ForegroundService.start(this)
        PushNotifier.refreshNotification("JobSchedulerService")
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = true
}
