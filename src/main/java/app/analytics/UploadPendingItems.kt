/*
 * Reads every pending event from the database, parses each stored JSON string into one array and
 * uploads it, passing the list and onDone to UploadCallback. Under AnalyticsReporter.lock the rows
 * are read, given status 1 and written back. Another run that takes the same lock therefore waits
 * until this marking is done.
 */
package app.analytics

import app.callbacks.UploadCallback
import app.core4.ReportData as PendingEvent
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class UploadPendingItems(
    private val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val items = JsonArray()
        val pending = Ref.ObjectRef<ArrayList<PendingEvent>>()
        pending.element = ArrayList()
        synchronized(AnalyticsReporter.lock) {
            try {
                pending.element.addAll(BrowserDB.getInstance().pendingEventDao().queryAll())
            } catch (e: Throwable) {
            }

            if (pending.element.size == 0) {
                AnalyticsReporter.isRegistering = false
                return
            }

            for (item in pending.element) {
                val jsonElement = com.blankj.utilcode.util.GsonUtils.getGson()
                    .fromJson(item.event, JsonElement::class.java) as JsonElement?
                // A null element is stored as JsonNull
                items.add(jsonElement)
                item.status = 1
            }
            BrowserDB.getInstance().pendingEventDao().updateAll(pending.element)
        }
        AnalyticsReporter.upload(items, UploadCallback(3, pending, onDone))
    }
}
