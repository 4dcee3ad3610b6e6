package app.analytics

import android.util.Log
import app.api.ApiClient
import app.config.AppConfigHolder
import app.context.AppContext
import app.core.HttpResult
import app.core.KeyValueStore
import app.coroutines.CoroutineScopes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

// The reporter's registration and upload steps, which AppInitializer, PostDelayStateCheck,
// UploadPendingItems and the activity tracker run through AnalyticsReporter.

/** Marks this install as registered once: a "register" event goes to the local log and the flag is stored. */
fun AnalyticsReporter.register() {
    if (registered) return
    val event = JsonObject()
    event.addProperty("dpmr", "register")
    event.addProperty("timestamp", System.currentTimeMillis())
    AnalyticsReporter.sendEvent(event, null)
    registered = true
    registReported = true
    KeyValueStore.putValue(true, "KEY_REGIST_REPORTED")
}

/** Takes the stored registration state, so a registered install is not registered again. */
fun AnalyticsReporter.prepare() {
    if (KeyValueStore.getBoolean("KEY_REGIST_REPORTED", false)) {
        registered = true
        registReported = true
    }
}

/** Starts an upload of the waiting events (after PostDelayStateCheck's checks); [onDone] runs once one is sent. */
fun AnalyticsReporter.sync(onDone: (() -> Unit)?) {
    CoroutineScopes.scope.launch(block = PostDelayStateCheck(onDone ?: {}))
}

/** The upload run when a screen closes: the same as [sync]. */
fun AnalyticsReporter.launchReportJob(onDone: (() -> Unit)?) = sync(onDone)

/**
 * Sends a batch of events to the backend's event report (api/report/events, on the backend base-URL
 * setting); [callback] gets an HttpResult with the status code the backend answered, 500 when no
 * answer came.
 */
fun AnalyticsReporter.upload(items: JsonArray, callback: (Any?) -> Unit) {
    executor.execute {
        val code = try {
            ApiClient.getService().uploadEvents(items).execute().also { it.body()?.close() }.code()
        } catch (e: Exception) {
            Log.w("AnalyticsReporter", "event batch not sent", e)
            500
        }
        callback(HttpResult(code))
    }
}

/** Sets analytics up on the very first launch: [afterInit] runs once the reporter is ready. */
fun AnalyticsReporter.initAnalytics(afterInit: () -> Any?) {
    AppInitializer(AppContext.get(), AppConfigHolder(afterInit)).initialize()
}
