/*
 * Gathers static helpers for building the signed API client, for notification permission checks
 * and for storage permission requests. The notification check can ask for POST_NOTIFICATIONS on
 * API 33 and above, and it logs a missing permission or switched-off notifications at most once
 * per day-of-month. That once-a-day limit is kept in noNotifyPermissionReportedCode and mirrored
 * in KeyValueStore. The settings-page openers and the permission request share request code 1865,
 * so a single activity result handler receives all of them. Storage requests show a dialog first
 * on API 30 and above, and they go straight to the permission action on older systems.
 */
package app.push

import app.analytics.AnalyticsReporter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import retrofit2.Retrofit
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.app.BaseApplication
import app.core.KeyValueStore
import app.core.StoragePermissionAction
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ActivityCompat as PermissionRequester
import config.ApiConfig
import androidx.core.content.ContextCompat as PermissionChecks
import app.context.AppContext
import app.dialog.StoragePermissionDialog
import okhttp3.OkHttpClient
import java.util.Calendar
import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.logging.HttpLoggingInterceptor.Level as LogLevel
import okhttp3.logging.HttpLoggingInterceptor as RequestLogInterceptor
import app.ads3.DbIdService
import app.ads3.RequestSigningInterceptor
import java.util.concurrent.locks.ReentrantLock as AppLock

class PermissionHelper {

    companion object {
        /**
         * -1 means the stored value has not been loaded yet. Any other value is the day of the
         * month of the last missing-permission report, or the stored default 0 if nothing has been
         * reported.
         */
        @JvmField
        var noNotifyPermissionReportedCode = -1

        @JvmField
        val lock = AppLock()

        @JvmField
        var skipReport = false

        /**
         * Shared by requestPermissions and by both startActivityForResult launches, so the
         * receiving activity cannot tell them apart by code.
         */
        private const val REQUEST_CODE_NOTIFICATION = 1865

        @JvmField
        var cachedPermission: Boolean? = null

        @JvmStatic
        fun createApiService(): DbIdService {
            // Each call builds a new OkHttpClient and Retrofit instance. Requests pass the signing
            // interceptor first and the body logger second, so the logged request already carries
            // whatever the signer added.
            val httpLoggingInterceptor = RequestLogInterceptor()
            httpLoggingInterceptor.level = LogLevel.BODY
            val newOkHttpClient = OkHttpClient.Builder().apply {
                addInterceptor(RequestSigningInterceptor())
                addInterceptor(httpLoggingInterceptor)
                // Connecting fails after 10 s; a single read or write fails after 25 s.
                connectTimeout(10L, TimeUnit.SECONDS)
                readTimeout(25L, TimeUnit.SECONDS)
                writeTimeout(25L, TimeUnit.SECONDS)
            }.build()

            return Retrofit.Builder().apply {
                baseUrl(ApiConfig.baseUrl)
                callFactory(newOkHttpClient)
                Gson().let { gson ->
                    addConverterFactory(GsonConverterFactory.create(gson))
                }
            }.build().create(DbIdService::class.java)
        }

        @JvmStatic
        fun checkPermissionOnResume(
            activity: FragmentActivity,
            onResult: (Boolean) -> Unit
        ) {
            // The observer and the coroutine share these flags. Both run on the main thread, so
            // plain vars are enough.
            var granted: Boolean? = null
            var finished: Boolean? = null
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // Back from the settings page: report the current permission state once
                    if (event == Lifecycle.Event.ON_RESUME && granted == true && finished != true) {
                        // Setting finished also ends the polling loop below if it is still
                        // running, and removing the observer keeps a later ON_RESUME from giving a
                        // second result.
                        finished = true
                        activity.lifecycle.removeObserver(this)
                        // isFirst is true and isSkipReport keeps its default of true, so this
                        // check neither logs analytics nor requests the permission.
                        onResult(checkNotificationPermission(true))
                    }
                }
            })
            activity.lifecycleScope.launch {
                // Waits until the activity loses focus to the settings page
                while (finished != true && granted != true) {
                    // The activity loses window focus once another window covers it, so granted
                    // latches to true and the loop stops. If focus is never lost, the loop keeps
                    // polling every 10 ms until lifecycleScope is cancelled, and the ON_RESUME
                    // branch never runs.
                    granted = !activity.hasWindowFocus()
                    delay(10L)
                }
            }
        }

        /** Run once by the activity that receives the notification-permission result (1865). */
        @JvmField
        var pendingGrantedAction: (() -> Unit)? = null

        @JvmField
        var pendingDeniedAction: (() -> Unit)? = null

        // The permission is only requested when isSkipReport is passed as false
        @JvmStatic
        fun checkNotificationPermission(isFirst: Boolean = false, isSkipReport: Boolean = true): Boolean {
            // The request branch runs only when isSkipReport is false and the stored count is
            // below 2.
            if (!isSkipReport && KeyValueStore.getInt("CHECK_NOTIFICATION_PERMISSION_COUNT", 0) < 2) {
                if (Build.VERSION.SDK_INT >= 33) {
                    BaseApplication.currentActivity?.let { activity ->
                        if (PermissionChecks.checkSelfPermission(
                                activity,
                                "android.permission.POST_NOTIFICATIONS"
                            ) == -1) {
                            // On API 33+ with a current activity and the permission denied (-1),
                            // the request is shown and false returns at once. With no current
                            // activity, or when the permission is already held, control falls
                            // through to the checks below.
                            PermissionRequester.requestPermissions(activity, arrayOf("android.permission.POST_NOTIFICATIONS"), REQUEST_CODE_NOTIFICATION)
                            return false
                        }
                    }
                } else {
                    // Below API 33 this path returns true without checking whether notifications
                    // are switched off.
                    return true
                }
            }
            val context = AppContext.getApplication()
            if (PermissionChecks.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                // Loaded only once per process. Because the stored default 0 never equals a day of
                // the month (1–31), the first check on a device reports.
                if (noNotifyPermissionReportedCode == -1) {
                    noNotifyPermissionReportedCode = KeyValueStore.getInt("NO_NOTIFY_PERMISSION_REPORTED", 0)
                }

                // Only non-first checks report, and each day number reports once. For example, a
                // report on the 5th stores 5, later calls on the 5th skip the event, and the first
                // call on the 6th reports again.
                if (!isFirst) {
                    val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                    if (day != noNotifyPermissionReportedCode) {
                        AnalyticsReporter.trackEventWithArg(
                            "XB_push_failed",
                            "nopermission"
                        )
                        noNotifyPermissionReportedCode = day
                        KeyValueStore.putInt(
                            day,
                            "NO_NOTIFY_PERMISSION_REPORTED"
                        )
                    }
                }
                // Returns false whether or not anything was reported.
                return false
            }
            try {
                // This checks the app-level notification switch. It uses the same reported-day
                // field as the permission branch, so a "nopermission" report on a given day
                // suppresses "switchoff" for that day, and the other way round.
                val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                if (!enabled) {
                    if (noNotifyPermissionReportedCode == -1) {
                        noNotifyPermissionReportedCode = KeyValueStore.getInt("NO_NOTIFY_PERMISSION_REPORTED", 0)
                    }
                    if (!isFirst) {
                        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                        if (day != noNotifyPermissionReportedCode) {
                            AnalyticsReporter.trackEventWithArg(
                                "XB_push_failed",
                                "switchoff"
                            )
                            noNotifyPermissionReportedCode = day
                            KeyValueStore.putInt(
                                day,
                                "NO_NOTIFY_PERMISSION_REPORTED"
                            )
                        }
                    }
                }
                return enabled
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            // Any failure while reading the switch is printed and treated as enabled.
            return true
        }

        /**
         * Calls that pass an Int second argument give the default-argument mask: bit 0 set means
         * isFirst takes its default (false); isSkipReport always keeps its default (true).
         */
        @JvmStatic
        fun checkNotificationPermission(isFirst: Boolean, defaultsMask: Int): Boolean =
            checkNotificationPermission(if (defaultsMask and 1 != 0) false else isFirst, true)

        /** Whether a notification may be posted now: the permission is held and notifications are on. */
        @JvmStatic
        fun canPostNotifications(): Boolean = checkNotificationPermission(true, true)

        /** Opens the system page granting all-files access; the result is checked when the user comes back. */
        @JvmStatic
        fun openPermissionSettings(activity: FragmentActivity, onGranted: (Boolean) -> Unit) {
            // When the permission is already granted, onGranted(true) runs synchronously. When it
            // is not, the settings page opens and onGranted is not called here.
            if (XXPermissions.isGranted(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                onGranted(true)
                return
            }
            XXPermissions.startPermissionActivity(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }

        @JvmStatic
        fun request(activity: FragmentActivity, onGranted: (Boolean) -> Unit, onDenied: () -> Unit) =
            requestStoragePermission(activity, onGranted, onDenied)

        @JvmStatic
        fun openNotificationSettings(fragment: FragmentActivity) {
            // The app notification settings page is tried first, and the app details page is the
            // fallback if launching it throws.
            try {
                Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .apply {
                        putExtra("android.provider.extra.APP_PACKAGE", fragment.packageName)
                        putExtra("android.provider.extra.CHANNEL_ID", fragment.applicationInfo.uid)
                    }.let {
                        // return leaves the whole function, so the fallback runs only when this
                        // launch throws.
                        fragment.startActivityForResult(it, REQUEST_CODE_NOTIFICATION)
                        return
                    }
            } catch (th: Exception) {
                th.printStackTrace()
                try {
                    Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        .apply {
                            data = Uri.fromParts("package", fragment.packageName, null)
                        }.let {
                            fragment.startActivityForResult(it, REQUEST_CODE_NOTIFICATION)
                            return
                        }
                } catch (th2: Exception) {
                    // If both launches fail, the failure is only printed and no page opens.
                    th2.printStackTrace()
                }
            }
        }

        @JvmField
        var storageRequestCount = 0

        @JvmField
        var onPermissionGrantedAction: Function0<Unit>? = null

        @JvmField
        var onPermissionDeniedAction: Function0<Unit>? = null

        @JvmStatic
        fun hasStoragePermission(): Boolean {
            val context = AppContext.getApplication()
            return XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")
                || XXPermissions.isGranted(context, "android.permission.READ_MEDIA_VIDEO")
        }

        @JvmStatic
        fun requestStoragePermission(activity: FragmentActivity, onGranted: (Boolean) -> Unit, onDenied: () -> Unit) {
            // The count is reset on every call, so the granted branch below always calls
            // onGranted(false) once and leaves the count at 1.
            storageRequestCount = 0
            // Only all-files access counts here; READ_MEDIA_VIDEO alone does not skip the request
            // flow the way it does in hasStoragePermission.
            if (XXPermissions.isGranted(AppContext.getApplication(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                if (storageRequestCount == 0) {
                    onGranted(false)
                }

                storageRequestCount++
                return
            }

            // Logged only when the request flow actually starts.
            AnalyticsReporter.trackEvent("XB_Perm_storage_show")

            // activity must be an AppCompatActivity, or this cast throws ClassCastException.
            val storagePermAction = StoragePermissionAction(activity as AppCompatActivity, onGranted, onDenied, 2)
            if (Build.VERSION.SDK_INT >= 30) {
                StoragePermissionDialog().apply {
                    // On API 30+, accepting the dialog runs a second action that wraps
                    // storagePermAction, and declining calls onDenied directly.
                    onPermissionGranted = StoragePermissionAction(activity as AppCompatActivity, onGranted, storagePermAction, 0)
                    onPermissionDenied = onDenied
                }.showDialog(activity.supportFragmentManager)
            } else {
                // Below API 30 no dialog is shown, and the action runs immediately.
                storagePermAction.invoke()
            }
        }
    }

}
