package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.context.AppContext
import app.core4.ReportData
import com.x.secret.browser.db.BrowserDB
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

/**
 * The app's event-tracking facade. Every named event goes to Firebase Analytics (its argument as
 * the parameter "value") and to a local log (logcat and the file events.log in the app's files
 * folder), one line each: time, name, then its parameters; structured events go to the local log
 * and wait in the pending-event table (BrowserDB's reportdata) for the upload (ReportPipeline.kt).
 */
object AnalyticsReporter {
    private const val TAG = "AnalyticsReporter"

    /** Guards the pending-event rows shared by the uploads. */
    @JvmField
    val lock = Any()

    /** Runs the periodic report job and the log writes. */
    @JvmField
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    @JvmField
    var scheduledTask: ScheduledFuture<*>? = null

    @JvmField
    @Volatile
    var isRegistering: Boolean = false

    @JvmField
    var registReported: Boolean = false

    @JvmField
    var registered: Boolean = false

    /** True once analytics were set up for this process. */
    @JvmField
    @Volatile
    var isReady: Boolean = false

    var initialized: Boolean = false
        set(value) {
            field = value
            isReady = value
        }

    /** The reporter itself, for callers that pass it along. */
    @JvmStatic
    val instance: AnalyticsReporter
        get() = this

    @get:JvmName("getINSTANCE")
    val INSTANCE: AnalyticsReporter
        get() = this

    private val random = SecureRandom()

    /** A random hex string that tells one report from another. */
    @JvmStatic
    fun randomNonce(): String {
        val bytes = ByteArray(8)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun trackEvent(name: String) = record(name, null)

    @JvmStatic
    fun trackEvent(name: String, arg: String?) = record(name, arg)

    @JvmStatic
    fun trackEvent(reporter: AnalyticsReporter, name: String) = record(name, null)

    @JvmStatic
    fun trackEventWithArg(name: String, arg: String?) = record(name, arg)

    @JvmStatic
    fun trackEventWithArg(reporter: AnalyticsReporter, name: String, arg: String?) = record(name, arg)

    @JvmStatic
    fun logEvent(name: String) = record(name, null)

    @JvmStatic
    fun logEvent(name: String, arg: String?) = record(name, arg)

    @JvmStatic
    fun logEvent(reporter: AnalyticsReporter, name: String) = record(name, null)

    @JvmStatic
    fun logEvent(reporter: AnalyticsReporter, name: String, arg: String?) = record(name, arg)

    /** An event with named parameters. */
    @JvmStatic
    fun logEvent(context: Context?, name: String, params: Map<String, Any?>?) =
        record(name, params?.entries?.joinToString(",") { "${it.key}=${it.value}" })

    @JvmStatic
    fun logEventWithSource(reporter: AnalyticsReporter, name: String, source: String?) = record(name, source)

    @JvmStatic
    fun log(name: String, arg: String?) = record(name, arg)

    @JvmStatic
    fun log(reporter: AnalyticsReporter, name: String) = record(name, null)

    @JvmStatic
    fun track(name: String, arg: String?) = record(name, arg)

    @JvmStatic
    fun report(name: String) = record(name, null)

    @JvmStatic
    fun report(name: String, arg: String?) = record(name, arg)

    @JvmStatic
    fun reportEvent(name: String) = record(name, null)

    @JvmStatic
    fun onEvent(name: String) = record(name, null)

    /** The launch event of a session. */
    @JvmStatic
    fun reportLaunch() = record("app_launch", null)

    /**
     * A structured event: logged, and kept among the pending events (BrowserDB's reportdata) that
     * the next upload sends; [onDone] runs once it is recorded.
     */
    @JvmStatic
    fun sendEvent(event: JsonObject, onDone: (() -> Any?)?) {
        write(event.toString())
        val pending = ReportData().apply { this.event = event.toString() }
        executor.execute {
            try {
                synchronized(lock) { BrowserDB.getInstance().pendingEventDao().insert(pending) }
            } catch (e: Exception) {
                Log.w(TAG, "event not kept for upload", e)
            }
        }
        onDone?.invoke()
    }

    private fun record(name: String, arg: String?) {
        val params = Bundle()
        if (arg != null) params.putString("value", arg)
        try {
            FirebaseAnalytics.getInstance(AppContext.get()).logEvent(name, params)
        } catch (e: Exception) {
            Log.w(TAG, "event not passed to analytics", e)
        }
        write(if (arg == null) name else "$name $arg")
    }

    private fun write(line: String) {
        val stamped = "${System.currentTimeMillis()} $line"
        Log.i(TAG, stamped)
        executor.execute {
            try {
                File(AppContext.get().filesDir, "events.log").appendText(stamped + "\n")
            } catch (e: Exception) {
                Log.w(TAG, "event log not written", e)
            }
        }
    }
}
