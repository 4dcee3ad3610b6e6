/*
 * Runs a timed startup sequence that sets up background notification checks. After a delay it
 * registers Firebase Remote Config, but only if RemoteConfigLoader's fetched flag was not already
 * set. It then waits again, initialises ConfigKeys and, when a user ID is present, calls
 * PushNotifier2.sendPush on the IO dispatcher. Next it requests a push token and enables the
 * foreground service. Finally it schedules recurring work in three ways: a persisted JobScheduler
 * job, a unique WorkManager periodic request that needs a network, and, on OPPO or VIVO builds, a
 * fixed-rate runnable.
 */
package app.lifecycle2

import app.core.AuthSyncManager
import app.core.RemoteConfigLoader
import app.core.SystemPropertyUtil
import app.push2.PushNotifier2
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.push.service.ForegroundService
import com.x.secret.browser.push.service.JobSchedulerService
import com.x.secret.browser.receiver.FirebaseCMService
import app.callbacks.ScreenActionRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class NotifyCheckStartup(private val application: BaseApplication) {

    suspend fun run() {
        // 1. Delay 1000ms
        delay(1000)

        // 2. Set up Remote Config once
        if (!RemoteConfigLoader.fetched.getAndSet(true)) {
            // getAndSet(true) returns the old value, so only the first caller to find the flag
            // false performs this registration, and any later run skips it.
            val remoteConfig: FirebaseRemoteConfig? = Firebase.remoteConfig
            // 3. If instance exists, apply settings and defaults, then fetch
            if (remoteConfig != null) {
                // An empty settings block keeps Remote Config's default fetch settings.
                remoteConfig.setConfigSettingsAsync(remoteConfigSettings { })
                remoteConfig.setDefaultsAsync(RemoteConfigLoader.defaults)
                // The completion listener does nothing, so fetch failures are not reported here.
                remoteConfig.fetchAndActivate()?.addOnCompleteListener { }
            }
            if (remoteConfig != null) {
                // Real-time updates are activated as soon as they arrive; update errors are
                // ignored.
                remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
                    override fun onUpdate(configUpdate: ConfigUpdate) {
                        remoteConfig.activate()
                    }

                    override fun onError(error: FirebaseRemoteConfigException) {
                    }
                })
            }
        }

        // 4. Delay 2000ms
        delay(2000)

        // 5. Init config keys on IO
        withContext(Dispatchers.IO) {
            ConfigKeys.init(application)
        }

        // 6. If user ID is not -1, run notification check on IO dispatcher
        if (AuthSyncManager.getUserId() != -1L) {
            withContext(Dispatchers.IO) {
                PushNotifier2.sendPush(0, null, false, null)
            }
        }

        // 7. Touch the pending job holder
        FirebaseCMService.pendingJob
        app.api.ApiHelpers.requestPushToken()

        // 8. Enable foreground service
        ForegroundService.enableService(application)

        // 9. Schedule the periodic job
        try {
            // Any Throwable from building or scheduling the job is printed and swallowed, so the
            // WorkManager and ROM steps below still run.
            val appContext = BaseApplication.Companion.appContext
            val jobService = ComponentName(appContext, JobSchedulerService::class.java)
            // The job ID is fixed, and scheduling again with the same ID replaces the earlier job
            // instead of adding a second one.
            val jobInfoBuilder = JobInfo.Builder(24533, jobService)
            // Uses the platform's minimum period and flex, so the job runs as often as
            // JobScheduler permits.
            jobInfoBuilder.setPeriodic(
                JobInfo.getMinPeriodMillis(),
                JobInfo.getMinFlexMillis()
            )
            // A persisted job survives device reboots, which JobScheduler allows only when the app
            // holds the RECEIVE_BOOT_COMPLETED permission.
            jobInfoBuilder.setPersisted(true)
            val jobScheduler = BaseApplication.Companion.appContext
                .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(jobInfoBuilder.build())
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // 10. Setup WorkManager periodic work
        val constraintsBuilder = Constraints.Builder()
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED)
        val constraints = constraintsBuilder.build()
        val workBuilder = PeriodicWorkRequest.Builder(
            NotifyCheckWorker::class.java, 10L, TimeUnit.MINUTES
        )
        workBuilder.setConstraints(constraints)
        workBuilder.addTag("NotifyCheckWorker")
        val workRequest = workBuilder.build()
        val workManager = WorkManager.getInstance(application)
        // With KEEP, an already-enqueued work item under this unique name is left untouched, so
        // repeated startups do not reset its schedule.
        workManager.enqueueUniquePeriodicWork(
            "NotifyCheckWorker",
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )

        // 11. Check for OPPO or VIVO ROM, schedule ActionRunnable at rate
        val opPorom = SystemPropertyUtil.getSystemProperty("ro.build.version.opporom")
        // Either property being non-empty is enough to start the repeating runnable.
        if (!TextUtils.isEmpty(opPorom) || !TextUtils.isEmpty(
                SystemPropertyUtil.getSystemProperty("ro.vivo.os.version")
            )
        ) {
            // The first run comes after 60 s and then every 60 s on the shared scheduler; each
            // call of run adds another such repeating task.
            BaseApplication.Companion.scheduler.scheduleAtFixedRate(
                ScreenActionRunnable(application, 17), 60000, 60000, TimeUnit.MILLISECONDS
            )
        }
    }
}
