package app.callbacks

import app.analytics.AnalyticsReporter
import app.core.HttpResult
import app.core4.ReportData
import com.x.secret.browser.db.BrowserDB
import kotlin.jvm.internal.Ref

/**
 * The answer to an upload of waiting analytics events (kind 3): sent rows are deleted; after a
 * failure they are stored again as waiting (status 0) for the next upload.
 */
class UploadCallback(
    private val kind: Int,
    private val pending: Ref.ObjectRef<ArrayList<ReportData>>,
    private val onDone: () -> Unit,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val sent = (result as HttpResult).code < 300
        synchronized(AnalyticsReporter.lock) {
            try {
                val dao = BrowserDB.getInstance().pendingEventDao()
                if (sent) {
                    dao.deleteAll(pending.element)
                } else {
                    for (item in pending.element) {
                        item.status = 0
                        item.retryCount = 0
                    }
                    dao.updateAll(pending.element)
                }
            } catch (e: Throwable) {
            }
        }
        AnalyticsReporter.isRegistering = false
        if (sent) onDone()
    }
}
