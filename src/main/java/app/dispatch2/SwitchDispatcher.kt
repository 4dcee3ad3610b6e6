/*
 * Uses one class to stand in for many small callbacks: the integer passed to the constructor picks
 * the behaviour inside every interface method, each of which branches on it with when or if
 * chains. The instance holds no state besides that integer, so all shared effects go through
 * static singletons and flags such as VersionRegistry.instance, CrashHandler.instance,
 * ShieldSettings.active and the various enabled switches. Instances also create each other. For
 * example, store kind 18 runs a query and hands the cursor to a new instance of kind 22. Feature
 * callback kind 0 registers kinds 13, 14 and 15 for the crash, error and ANR report features.
 */
package app.dispatch2

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import androidx.appcompat.widget.z3_2
import anr.AnrDetector
import anr.AnrReportManager
import app.common.SwitchComparator
import app.common.SwitchRunnable
import app.core.KeyValueStore
import app.core.RemoteConfigLoader
import app.crash.CrashHandler
import app.crash2.CrashShield
import cloudbridge.SettingsCallback
import com.facebook.appevents.AppEventsManager
import com.facebook.appevents.`AppEventsManager$start$1`
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import components.ComponentKey
import components.InstanceFactory
import errorreport.ErrorReportData
import errors.ErrorFormatter
import eventlog.EventLogger
import eventlog.RequestPreparer
import events.ListenerEvent
import events.ValueConsumer
import eventstore.EventStore
import eventstore.StoreFunction
import executors.DefaultExecutor
import holder.Holder
import instrument.CrashShieldReport
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import listeners.DataListener
import listeners.LoadListener
import monitor.FeatureMonitor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import playback.ValueListener
import player.PlayerEventListener
import priority.PriorityCodes
import providers.Lazy
import reporting.ReportTasks
import requests.RequestFactory
import results.EmptyResult
import scheduling.ScheduleCallback
import shield.ShieldSettings
import startup.StartupTasks
import storeerrors.StoreTimeoutException
import support.AppUtils
import toggles.ToggleState
import tracking.EventTracker
import transport.ContextInfo
import versions.VersionExtractor
import versions.VersionInfo
import versions.VersionPublisher
import versions.VersionRegistry

/**
 * The kind number is the only field, and each method interprets it differently. The same kind
 * value can mean unrelated things in apply, create and onCompleted, so a maintainer must look up
 * the method being called before choosing a number.
 */
class SwitchDispatcher(val kind: Int) : LoadListener, DataListener, com.facebook.internal.FeatureManager.Callback, ScheduleCallback,
    StoreFunction, VersionExtractor, Lazy, InstanceFactory, ListenerEvent, ValueConsumer, OnCompleteListener<Any?> {
    /**
     * Failures reported through this listener are ignored for every kind.
     */
    override fun onFailure(e: Exception?) {
    }

    /**
     * Hands the kind number itself to the listener. The cast throws ClassCastException if cb is
     * not a ValueListener.
     */
    override fun accept(cb: Any?) {
        (cb as ValueListener).onValue(kind)
    }

    /**
     * Acts as a database or cursor function chosen by kind. Kind 18 takes a SQLiteDatabase, kinds
     * 19 and 21 take a Throwable, and every other kind takes a Cursor.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            // The join with DISTINCT yields each transport context that has at least one event
            // exactly once. The column order _id, backend_name, priority, extras must stay in step
            // with indices 1 to 3 read by kind 22.
            18 -> EventStore.withCursor(
                (input as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                ), SwitchDispatcher(22)
            )
            // Kinds 19 and 21 never return; they rethrow the incoming throwable as the cause of a
            // StoreTimeoutException.
            19 -> throw StoreTimeoutException("Timed out while trying to open db.", input as Throwable)
            20 -> {
                val cursor = input as Cursor
                // Reads column 0 of the first row as a long. A cursor with no rows gives 0,
                // whereas kind 23 gives null in the same case.
                if (cursor.moveToNext()) cursor.getLong(0) else 0L
            }
            21 -> throw StoreTimeoutException(
                "Timed out while trying to acquire the lock.",
                input as Throwable
            )
            22 -> {
                // Builds one ContextInfo per row, using column 1 as the backend name, column 2 as
                // the priority code and column 3 as extras. Column 0, the id, is not read.
                val cursor = input as Cursor
                val list = ArrayList<Any?>()
                while (cursor.moveToNext()) {
                    val builder = ContextInfo.builder()
                    builder.setBackendName(cursor.getString(1))
                    builder.setPriority(PriorityCodes.fromValue(cursor.getInt(2)))
                    val string = cursor.getString(3)
                    // Extras are stored as Base64 text and decoded with flag 0, the default
                    // alphabet. A null column stays null instead of being decoded.
                    builder.extras =
                        if (string == null) null else Base64.decode(string, 0)
                    list.add(builder.build())
                }
                list
            }
            23 -> {
                val cursor = input as Cursor
                // Null here, rather than 0, lets callers tell "no row" apart from a stored value
                // of zero.
                if (cursor.moveToNext()) cursor.getLong(0) else null
            }
            24 -> {
                val cursor = input as Cursor
                // True when the query produced any rows and false for zero rows. The cursor
                // position is not moved.
                if (cursor.count <= 0) {
                    false
                } else true
            }
            // Kind 25 advances the cursor once and reports whether a row was there. That is true
            // on the first call when at least one row exists.
            25 -> (input as Cursor).moveToNext()
            else -> {
                // Concatenates the blobs of all rows into one array
                val cursor = input as Cursor
                val list = ArrayList<ByteArray>()
                // Lengths are summed in a first pass so the result array can be allocated once at
                // its exact size.
                var totalLength = 0
                while (cursor.moveToNext()) {
                    val blob = cursor.getBlob(0)
                    list.add(blob)
                    totalLength += blob.size
                }
                val bytes = ByteArray(totalLength)
                var i = 0
                for (j in 0 until list.size) {
                    val chunk = list[j]
                    // Each chunk is copied at the running offset. For blobs of 3 and 5 bytes the
                    // result has 8 bytes, and the second blob starts at offset 3.
                    System.arraycopy(chunk, 0, bytes, i, chunk.size)
                    i += chunk.size
                }
                bytes
            }
        }
    }

    /**
     * Component factory keyed by kind. Kinds 1 to 3 return the value held by static lazies, kind 4
     * returns a fixed executor, and kind 9 builds a VersionPublisher. Any kind above 14 or below 0
     * falls to the last branch.
     */
    override fun create(z3: z3_2): Any? {
        return when (kind) {
            0 -> AbtRegistrar.a(z3)
            1 -> ExecutorsRegistrar.a.get()
            2 -> ExecutorsRegistrar.c.get()
            3 -> ExecutorsRegistrar.b.get()
            4 -> DefaultExecutor.INSTANCE
            5 -> TransportRegistrar.a(z3)
            6 -> FirebaseInstallationsRegistrar.a(z3)
            7 -> FirebaseMessagingRegistrar.a(z3)
            8 -> FirebasePerfRegistrar.a(z3)
            9 -> {
                // Kind 9 pairs the value obtained for the VersionInfo component key with the
                // process-wide VersionRegistry.
                val versionInfos = z3.f(ComponentKey.of(VersionInfo::class.java))
                // Lazily creates the shared registry with double-checked locking
                var registry = VersionRegistry.instance
                // The second read inside the lock stops two threads that both saw null from each
                // creating a registry and overwriting the other's instance.
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                // Registry is non-null here because either the fast read or the locked branch has
                // assigned it.
                VersionPublisher(versionInfos, registry)
            }
            10 -> FirebaseSessionsRegistrar.e(z3)
            11 -> FirebaseSessionsRegistrar.b(z3)
            12 -> FirebaseSessionsRegistrar.d(z3)
            13 -> FirebaseSessionsRegistrar.f(z3)
            14 -> FirebaseSessionsRegistrar.c(z3)
            else -> FirebaseSessionsRegistrar.a(z3)
        }
    }

    /**
     * Kinds 27 and 28 return the app's target or minimum SDK level as decimal text; for example, a
     * target of 34 gives "34". They return an empty string when applicationInfo is null. Every
     * other kind classifies the device type.
     */
    override fun getDeviceType(context: Context): String? {
        val kind = kind
        if (kind == 27) {
            val applicationInfo = context.applicationInfo
            return if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
        }
        if (kind == 28) {
            val applicationInfo = context.applicationInfo
            return if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
        }
        // Features are checked in a fixed order: television, watch, automotive, embedded. The
        // first match wins, and a device reporting none of them yields an empty string.
        return if (context.packageManager
                .hasSystemFeature("android.hardware.type.television")
        ) "tv" else if (context.packageManager
                .hasSystemFeature("android.hardware.type.watch")
        ) "watch" else if (context.packageManager
                .hasSystemFeature("android.hardware.type.automotive")
        ) "auto" else if (context.packageManager
                .hasSystemFeature("android.hardware.type.embedded")
        ) "embedded" else ""
    }

    /**
     * Only kinds 17, 18 and 19 treat the value as a Double and require it to be strictly greater
     * than zero. Every other kind, including unlisted numbers, casts to Long and accepts zero. So
     * 0L passes while 0.0 fails, and a value of the other type throws ClassCastException.
     */
    override fun isPositive(value: Any?): Boolean {
        val kind = kind
        if (kind != 0 && kind != 1 && kind != 2 && kind != 3 && kind != 4 && kind != 5 && kind != 6 && kind != 7) {
            if (kind == 8 || kind == 9) {
                return (value as Long) >= 0
            }
            if (kind == 10 || kind == 11 || kind == 12 || kind == 13) {
                return (value as Long) >= 0
            }
            if (kind == 17) {
                return (value as Double) > 0.0
            }
            if (kind == 18 || kind == 19) {
                return (value as Double) > 0.0
            }
            if (kind == 20 || kind == 21 || kind == 22) {
                return (value as Long) >= 0
            }
            if (kind == 23) {
                return (value as Long) >= 0
            }
            return if (kind == 24 || kind == 25) {
                (value as Long) >= 0
            } else if (kind == 26 || kind == 27) {
                (value as Long) >= 0
            } else {
                (value as Long) >= 0
            }
        }
        return (value as Long) >= 0
    }

    /**
     * Kind 0 returns the shared EmptyResult instance. Any other kind returns a fresh Holder(22) on
     * each call.
     */
    override fun get(): Any? {
        val kind = kind
        return if (kind != 0) Holder(22) else EmptyResult.instance
    }

    /**
     * Feature-check callback where enabled is the feature's state. Most kinds act only when it is
     * true, but kind 12 also handles false. Many branches first test CrashShield.isShielded for a
     * class and then pass any Throwable to shieldCrash instead of letting it escape into the
     * caller.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            // Starts the three report features only when both the feature and automatic app-event
            // logging are on. Kind 15 is served by the else branch below.
            0 -> {
                if (enabled && com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) {
                    com.facebook.internal.FeatureManager.checkFeature(
                        com.facebook.internal.FeatureManager.Feature.CrashReport,
                        SwitchDispatcher(13)
                    )
                    com.facebook.internal.FeatureManager.checkFeature(
                        com.facebook.internal.FeatureManager.Feature.ErrorReport,
                        SwitchDispatcher(14)
                    )
                    com.facebook.internal.FeatureManager.checkFeature(
                        com.facebook.internal.FeatureManager.Feature.AnrReport,
                        SwitchDispatcher(15)
                    )
                }
            }
            // Registers the settings callback before triggering the asynchronous load.
            1 -> {
                if (enabled) {
                    if (CrashShield.isShielded(AppEventsManager::class.java)) return
                    try {
                        val callback = `AppEventsManager$start$1`()
                        com.facebook.internal.FetchedAppSettingsManager.getAppSettingsAsync(callback)
                        com.facebook.internal.FetchedAppSettingsManager.loadAppSettingsAsync()
                    } catch (e: Throwable) {
                        CrashShield.shieldCrash(
                            AppEventsManager::class.java,
                            e
                        )
                    }
                }
            }
            // Kinds 2, 3 and 4 ignore the result. Kind 5 is not listed, so it takes the else
            // branch.
            2, 3, 4 -> {
            }
            6 -> {
                if (enabled) {
                    if (CrashShield.isShielded(StartupTasks::class.java)) return
                    try {
                        try {
                            // An Exception from execute, such as a rejected task, is swallowed
                            // here, so only other throwables reach shieldCrash.
                            com.facebook.FacebookSdk.getExecutor().execute(SwitchRunnable(8))
                        } catch (e: Exception) {
                        }
                    } catch (e: Throwable) {
                        CrashShield.shieldCrash(
                            StartupTasks::class.java,
                            e
                        )
                    }
                }
            }
            7 -> {
                if (enabled) {
                    if (CrashShield.isShielded(FeatureMonitor::class.java)) return
                    try {
                        // The flag is set before initialize, so the monitor already reads as
                        // enabled while it initializes.
                        FeatureMonitor.enabled = true
                        FeatureMonitor.instance.initialize()
                    } catch (e: Throwable) {
                        CrashShield.shieldCrash(
                            FeatureMonitor::class.java,
                            e
                        )
                    }
                }
            }
            8 -> {
                if (enabled) {
                    if (CrashShield.isShielded(ReportTasks::class.java)) return
                    try {
                        val runnable = SwitchRunnable(14)
                        try {
                            com.facebook.FacebookSdk.getExecutor().execute(runnable)
                        } catch (e3: Exception) {
                        }
                    } catch (e2: Throwable) {
                        CrashShield.shieldCrash(
                            ReportTasks::class.java,
                            e2
                        )
                    }
                }
            }
            9 -> {
                if (enabled) {
                    if (CrashShield.isShielded(EventTracker::class.java)) return
                    try {
                        EventTracker.enabled = true
                        EventTracker.instance.initialize()
                    } catch (e4: Throwable) {
                        CrashShield.shieldCrash(
                            EventTracker::class.java,
                            e4
                        )
                    }
                }
            }
            10 -> {
                if (enabled) {
                    if (CrashShield.isShielded(EventLogger::class.java)) return
                    try {
                        // EventLogger.enabled is an atomic flag, so it is set through set rather
                        // than assignment.
                        EventLogger.enabled.set(true)
                        EventLogger.initialize()
                    } catch (e5: Throwable) {
                        CrashShield.shieldCrash(
                            EventLogger::class.java,
                            e5
                        )
                    }
                }
            }
            // Issues a GET Graph request to the application id followed by
            // "/cloudbridge_settings"; an id of "123" gives "123/cloudbridge_settings". The
            // request is logged under APP_EVENTS before it is sent. A JSONException is logged
            // rather than thrown.
            11 -> {
                if (enabled) {
                    val behavior = com.facebook.LoggingBehavior.APP_EVENTS
                    try {
                        val callback = SettingsCallback(0)
                        val request = com.facebook.GraphRequest(
                            null,
                            Intrinsics.stringPlus(com.facebook.FacebookSdk.getApplicationId(), "/cloudbridge_settings"),
                            null,
                            com.facebook.HttpMethod.GET,
                            callback,
                            0
                        )
                        com.facebook.internal.Logger.Companion.log(behavior, "u8.d", " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                        request.d()
                    } catch (e6: JSONException) {
                        com.facebook.internal.Logger.Companion.log(behavior, "u8.d", " \n\nGraph Request Exception: \n=============\n%s\n\n ", ErrorFormatter.format(e6))
                    }
                }
            }
            // Mirrors the feature state into ToggleState.enabled in both directions, so a disabled
            // result also clears the flag.
            12 -> {
                if (enabled) {
                    if (!CrashShield.isShielded(ToggleState::class.java)) {
                        try {
                            ToggleState.enabled.set(true)
                        } catch (e: Throwable) {
                            CrashShield.shieldCrash(ToggleState::class.java, e)
                        }
                    }
                } else {
                    if (!CrashShield.isShielded(ToggleState::class.java)) {
                        try {
                            ToggleState.enabled.set(false)
                        } catch (e: Throwable) {
                            CrashShield.shieldCrash(ToggleState::class.java, e)
                        }
                    }
                }
            }
            13 -> {
                if (enabled) {
                    // The lock makes sure only one CrashHandler is installed. It is built with the
                    // default handler that was in place before it and then becomes the new
                    // default.
                    synchronized(CrashHandler.lock) {
                        if (com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) {
                            com.facebook.h0_2.n()
                        }
                        if (CrashHandler.instance == null) {
                            val defaultUncaughtExceptionHandler =
                                Thread.getDefaultUncaughtExceptionHandler()
                            CrashHandler.instance =
                                CrashHandler(defaultUncaughtExceptionHandler)
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                        }
                    }
                    // ShieldSettings.active is set before stored reports are uploaded.
                    // CrashShield.enabled is set only after the upload has been queued.
                    if (com.facebook.internal.FeatureManager.isEnabled(com.facebook.internal.FeatureManager.Feature.CrashShield)) {
                        ShieldSettings.active = true
                        if (com.facebook.FacebookSdk.getAutoLogAppEventsEnabled() && !com.facebook.internal.Utility.isDataProcessingRestricted) {
                            val listFiles: Array<File>
                            // A null directory and a failed listFiles both reduce to an empty
                            // array, so the loop below simply does nothing.
                            val file: File? = kotlin.jvm.internal.p_2.x()
                            if (file == null) {
                                listFiles = arrayOf()
                            } else {
                                listFiles =
                                    file.listFiles(com.facebook.internal.i0_2(2)) ?: arrayOf<File>()
                            }
                            val arrayList = ArrayList<com.facebook.GraphRequest>()
                            val length = listFiles.size
                            var index = 0
                            while (index < length) {
                                val file2: File = listFiles[index]
                                index++
                                val report = CrashShieldReport(file2)
                                // Invalid reports are skipped. Each valid one becomes a request to
                                // "<appId>/instruments" whose body holds the report text under
                                // "crash_shield". A JSONException drops just that report.
                                if (report.isValid()) {
                                    val `object` = JSONObject()
                                    try {
                                        `object`.put("crash_shield", report.toString())
                                        val path = String.format("%s/instruments", com.facebook.FacebookSdk.getApplicationId())
                                        arrayList.add(
                                            RequestFactory.createRequest(
                                                null,
                                                path,
                                                `object`,
                                                com.facebook.c_2(report, 3)
                                            )
                                        )
                                    } catch (e7: JSONException) {
                                    }
                                }
                            }
                            // Requests are sent as one batch on the SDK executor, and only when at
                            // least one report qualified.
                            if (!arrayList.isEmpty()) {
                                val requestBatch = com.facebook.GraphRequestBatch(arrayList)
                                RequestPreparer.prepare(requestBatch)
                                com.facebook.GraphRequestAsyncTask(requestBatch).executeOnExecutor(
                                    com.facebook.FacebookSdk.getExecutor()
                                )
                            }
                        }
                        CrashShield.enabled = true
                    }
                    // The ThreadCheck lookup result is discarded.
                    com.facebook.internal.FeatureManager.isEnabled(com.facebook.internal.FeatureManager.Feature.ThreadCheck)
                }
            }
            // Collects stored error reports that have both a message and a timestamp, sorts them,
            // and sends them under "error_reports".
            14 -> {
                if (enabled && com.facebook.FacebookSdk.getAutoLogAppEventsEnabled() && !com.facebook.internal.Utility.isDataProcessingRestricted) {
                    val listFiles2: Array<File>
                    val reportDir: File? = kotlin.jvm.internal.p_2.x()
                    if (reportDir == null) {
                        listFiles2 = arrayOf()
                    } else {
                        listFiles2 = reportDir.listFiles(com.facebook.internal.i0_2(4)) ?: arrayOf<File>()
                    }
                    val arrayList2 = ArrayList<ErrorReportData>()
                    val length2 = listFiles2.size
                    var index = 0
                    while (index < length2) {
                        val file4: File = listFiles2[index]
                        index++
                        val report = ErrorReportData(file4)
                        if (report.message != null && report.timestamp != null) {
                            arrayList2.add(report)
                        }
                    }
                    // Sorting happens before the cap, so the comparator decides which reports make
                    // the first 1000. With 1200 valid reports the array holds 1000, while the full
                    // sorted list goes to c_2.
                    arrayList2.sortWith(SwitchComparator(25))
                    val jsonArray = JSONArray()
                    var i4 = 0
                    // Sends at most 1000 reports
                    while (i4 < arrayList2.size && i4 < 1000) {
                        jsonArray.put(arrayList2[i4])
                        i4++
                    }
                    kotlin.jvm.internal.p_2.j0(
                        "error_reports", jsonArray,
                        com.facebook.c_2(arrayList2, 4)
                    )
                }
            }
            else -> {
                // Handles kind 15 and every unlisted kind. Locking on the class together with
                // getAndSet means concurrent callbacks cannot both start detection.
                if (enabled) {
                    synchronized(AnrReportManager::class.java) {
                        if (CrashShield.isShielded(AnrReportManager::class.java)) return
                        try {
                            // Starts ANR detection only once
                            if (!AnrReportManager.started.getAndSet(true)) {
                                if (com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) {
                                    AnrReportManager.sendAnrReports()
                                }
                                if (!CrashShield.isShielded(AnrDetector::class.java)) {
                                    try {
                                        // Runs the check task immediately and then every 500
                                        // milliseconds on the detector's executor.
                                        AnrDetector.executor.scheduleAtFixedRate(
                                            AnrDetector.checkTask,
                                            0,
                                            500,
                                            TimeUnit.MILLISECONDS
                                        )
                                    } catch (e8: Throwable) {
                                        CrashShield.shieldCrash(
                                            AnrDetector::class.java,
                                            e8
                                        )
                                    }
                                }
                            }
                        } catch (e9: Throwable) {
                            CrashShield.shieldCrash(
                                AnrReportManager::class.java,
                                e9
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the kind number as the new repeat mode.
     */
    override fun invoke(cb: Any?) {
        val kind = kind
        (cb as PlayerEventListener).onRepeatModeChanged(kind)
    }

    /**
     * Every kind accepts a list only when it has at least one element.
     */
    override fun isValid(output: List<*>): Boolean {
        val kind = kind
        if (kind == 14 || kind == 15) {
            return output.size >= 1
        }
        return output.size >= 1
    }

    /**
     * Kinds 0 and 1 forward a successful string result to KeyValueStore.putValue together with
     * "NEED_UP_FCM_TOKEN" and then to d_2.l. A failed task is ignored.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0, 1 -> {
                if (task.isSuccessful) {
                    val result = task.result as String?
                    KeyValueStore.putValue(result, "NEED_UP_FCM_TOKEN")
                    com.google.gson.internal.d_2.l(result)
                }
            }
            // Kinds 2 and 3 pass the task on whether or not it succeeded, leaving success checks
            // to the loader.
            2 -> RemoteConfigLoader.onConfigFetched(task)
            3 -> RemoteConfigLoader.onConfigFetched(task)
            else -> {
                if (task.isSuccessful) {
                    // Kinds above 3 store a successful ReviewInfo. A failed task leaves any
                    // earlier value in place.
                    AppUtils.reviewInfo = task.result as ReviewInfo?
                }
            }
        }
    }
}
