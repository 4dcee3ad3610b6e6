package app.push

import app.analytics.AnalyticsReporter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.RemoteException
import androidx.appcompat.widget.z3_2
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import retrofit2.Retrofit
import callbacks.CallbackWrapper
import com.facebook.internal.n_2
import com.facebook.q_2
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.app.BaseApplication
import app.core.KeyValueStore
import common.StoragePermissionAction
import compat.NotificationAccess
import compat.PermissionRequester
import components.ProvidedComponent
import config.ApiConfig
import contextcompat.PermissionChecks
import converter.BodyConverter
import app.context.AppContext
import dialog.StoragePermissionDialog
import factory.InstanceFactory
import holders.ComponentHolder
import okhttp3.OkHttpClient
import http.HttpResponseBody
import java.util.Calendar
import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogCallback
import netlog.LogLevel
import netlog.RequestLogInterceptor
import receiver.ReceiverServiceProxy
import receiver.ReceiverServiceStub
import safety.CrashGuard
import app.ads3.DbIdService
import app.ads3.RequestSigningInterceptor
import sync.AppLock
import values.ValueType

class PermissionHelper : ValueType, BodyConverter, InstanceFactory, CoroutineContext.Key<CoroutineContext.Element> {

    override fun create(container: z3_2): Any {
        return ComponentHolder(container.e(ProvidedComponent::class.java))
    }

    /**
     * The response is discarded. Closing the body releases its connection, and Unit is the
     * converted value.
     */
    override fun convert(value: Any?): Any {
        (value as HttpResponseBody).close()
        return Unit
    }

    fun resolveReceiverServiceIntent(context: Context): Intent? {
        if (CrashGuard.isCrashing(this)) {
            return null
        }
        try {
            val packageManager: PackageManager? = context.packageManager
            if (packageManager != null) {
                // The first package is tried before the second. Each is accepted only if the
                // service resolves and n_2.a passes for that package.
                val intent = Intent("ReceiverService")
                intent.setPackage("com.facebook.katana")
                if (packageManager.resolveService(intent, 0) != null
                    && n_2.a(context, "com.facebook.katana")
                ) {
                    return intent
                }
                val intent2 = Intent("ReceiverService")
                intent2.setPackage("com.facebook.wakizashi")
                if (packageManager.resolveService(intent2, 0) != null
                    && n_2.a(context, "com.facebook.wakizashi")
                ) {
                    return intent2
                }
            }
            return null
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
            return null
        }
    }

    /**
     * Pairs with isValid: this value type accepts only Long and defaults to 0.
     */
    override fun defaultValue(): Any = 0L

    fun sendToRemoteService(eventType: EventType?, applicationId: String?, events: List<*>?): ServiceResult? {
        if (CrashGuard.isCrashing(this)) {
            return null
        }
        try {
            var result = ServiceResult.SERVICE_NOT_AVAILABLE
            val context = q_2.a()
            // If no package offers the receiver service, the result is SERVICE_NOT_AVAILABLE and
            // nothing is bound.
            val intent = resolveReceiverServiceIntent(context) ?: return result
            val connection = FacebookServiceConnection()
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return ServiceResult.SERVICE_ERROR
            }
            try {
                // The await result is ignored. After the 5 s timeout binder is still null, so the
                // result stays SERVICE_NOT_AVAILABLE.
                connection.connectedLatch.await(5L, TimeUnit.SECONDS)
                val binder = connection.binder
                if (binder != null) {
                    val service = ReceiverServiceStub.asInterface(binder)
                    val bundle = EventsBundleBuilder.build(eventType, applicationId, events)
                    // A null bundle skips the transaction but still ends as OPERATION_SUCCESS.
                    if (bundle != null) {
                        val proxy = service as ReceiverServiceProxy
                        val data = Parcel.obtain()
                        val reply = Parcel.obtain()
                        try {
                            // Transaction 1 hands the events bundle to the receiver service
                            data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService")
                            // This non-null marker must precede the Bundle, as the AIDL parcelable
                            // layout expects.
                            data.writeInt(1)
                            bundle.writeToParcel(data, 0)
                            proxy.remote.transact(1, data, reply, 0)
                            // This rethrows an exception sent back by the service. A
                            // RemoteException maps to SERVICE_ERROR, and other kinds reach the
                            // outer handler, which returns null.
                            reply.readException()
                            reply.readInt()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    }
                    result = ServiceResult.OPERATION_SUCCESS
                }
            } catch (e: InterruptedException) {
                result = ServiceResult.SERVICE_ERROR
            } catch (e: RemoteException) {
                result = ServiceResult.SERVICE_ERROR
            } finally {
                // This runs on every path after a successful bind, including timeout and failure,
                // so each bind is undone.
                context.unbindService(connection)
            }
            return result
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
            return null
        }
    }

    override fun isValid(value: Any): Boolean {
        return value is Long
    }

    companion object {
        /**
         * These are four separate instances of one class, each used for a different role (value
         * type, converter, factory).
         */
        @JvmField
        val instance = PermissionHelper()

        @JvmField
        val componentFactory = PermissionHelper()

        @JvmField
        val unitConverter = PermissionHelper()

        @JvmField
        val longValueType = PermissionHelper()

        /**
         * The value -1 means it has not been loaded from preferences yet. Otherwise it holds the
         * day of month of the last missing-permission report.
         */
        @JvmField
        var noNotifyPermissionReportedCode = -1

        @JvmField
        val lock = AppLock()

        @JvmField
        var isSkipReportNoPermission = false

        private const val REQUEST_CODE_NOTIFICATION = 1865

        @JvmField
        var cachedPermission: Boolean? = null

        @JvmStatic
        fun createApiService(): DbIdService {
            val httpLoggingInterceptor = RequestLogInterceptor(LogCallback(28))
            httpLoggingInterceptor.level = LogLevel.BODY
            val newOkHttpClient = OkHttpClient.Builder().apply {
                addInterceptor(RequestSigningInterceptor())
                addInterceptor(httpLoggingInterceptor)
                // Connecting fails after 10 s, and reads and writes may each stall up to 25 s.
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
        fun checkPermissionResume(
            activity: FragmentActivity,
            onResult: (Boolean) -> Unit
        ) {
            // granted becomes true once the activity window loses focus, which is taken as the
            // settings page being in front.
            var granted: Boolean? = null
            var finished: Boolean? = null
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // Back from the settings page: report the current permission state once
                    if (event == Lifecycle.Event.ON_RESUME && granted == true && finished != true) {
                        finished = true
                        activity.lifecycle.removeObserver(this)
                        // isFirst is true here, so this check never sends the daily analytics
                        // event.
                        onResult(checkNotificationPermission(true))
                    }
                }
            })
            activity.lifecycleScope.launch {
                // Waits until the activity loses focus to the settings page
                while (finished != true && granted != true) {
                    granted = !activity.hasWindowFocus()
                    // The loop polls every 10 ms and stops once focus is lost or the result has
                    // been delivered.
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
            // This prompt path applies only while the stored count is below 2. Below API 33 there
            // is no runtime notification prompt, so it returns true directly.
            if (!isSkipReport && KeyValueStore.getInt("CHECK_NOTIFICATION_PERMISSION_COUNT", 0) < 2) {
                if (Build.VERSION.SDK_INT >= 33) {
                    // Without a current activity the prompt is skipped and the checks below run
                    // instead.
                    BaseApplication.currentActivity?.let { activity ->
                        if (PermissionChecks.checkSelfPermission(
                                activity,
                                "android.permission.POST_NOTIFICATIONS"
                            ) == -1) {
                            PermissionRequester.requestPermissions(activity, arrayOf("android.permission.POST_NOTIFICATIONS"), REQUEST_CODE_NOTIFICATION)
                            return false
                        }
                    }
                } else {
                    return true
                }
            }
            val context = AppContext.getApplication()
            // Any result other than granted (0) is treated as missing permission.
            if (PermissionChecks.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                if (noNotifyPermissionReportedCode == -1) {
                    noNotifyPermissionReportedCode = KeyValueStore.getInt("NO_NOTIFY_PERMISSION_REPORTED", 0)
                }

                // isFirst suppresses reporting. Reports go out at most once per day-of-month
                // value: with 12 stored, calls on the 12th send nothing, and the 13th sends and
                // stores 13.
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
                return false
            }
            try {
                val enabled = NotificationAccess(context).areNotificationsEnabled()
                // If the permission is granted but notifications are switched off, this reports
                // "switchoff" under the same daily guard.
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
            return true
        }

        @JvmStatic
        fun openNotificationSettings(fragment: FragmentActivity) {
            try {
                // The app notification settings page is tried first, with the app details page as
                // the fallback if starting it throws. Both use the same request code, so either
                // result arrives under one code.
                Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .apply {
                        putExtra("android.provider.extra.APP_PACKAGE", fragment.packageName)
                        putExtra("android.provider.extra.CHANNEL_ID", fragment.applicationInfo.uid)
                    }.let {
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
                    th2.printStackTrace()
                }
            }
        }

        @JvmField
        var requestStoragePermissionCount = 0

        @JvmField
        var onPermissionGrantedAction: Function0<Unit>? = null

        @JvmField
        var onPermissionDeniedAction: Function0<Unit>? = null

        /**
         * Either all-files access or video media access counts as storage permission.
         */
        @JvmStatic
        fun hasStoragePermission(): Boolean {
            val context = AppContext.getApplication()
            return XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")
                || XXPermissions.isGranted(context, "android.permission.READ_MEDIA_VIDEO")
        }

        @JvmStatic
        fun requestStoragePermission(activity: FragmentActivity, onGranted: (Boolean) -> Unit, onDenied: () -> Unit) {
            requestStoragePermissionCount = 0
            // With all-files access already granted, onGranted(false) runs and no event or dialog
            // follows.
            if (XXPermissions.isGranted(AppContext.getApplication(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                if (requestStoragePermissionCount == 0) {
                    onGranted(false)
                }

                requestStoragePermissionCount++
                return
            }

            AnalyticsReporter.trackEvent("XB_Perm_storage_show")

            val storagePermAction = StoragePermissionAction(2, activity, onDenied, onGranted)
            // All-files access exists from API 30, so only from there is the dialog shown first.
            // Older versions run the request action directly.
            if (Build.VERSION.SDK_INT >= 30) {
                StoragePermissionDialog().apply {
                    onPermissionGranted = StoragePermissionAction(0, activity, storagePermAction, onGranted)
                    onPermissionDenied = CallbackWrapper(2, onDenied)
                }.showDialog(activity.supportFragmentManager)
            } else {
                storagePermAction.invoke()
            }
        }
    }

}
