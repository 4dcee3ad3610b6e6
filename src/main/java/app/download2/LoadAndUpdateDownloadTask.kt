/*
 * Looks up the stored download record by the event's url and name. When one exists, it switches to
 * the main dispatcher and copies its progress into the activity list's row via
 * UpdateDownloadStateTask. A missing record leaves the row unchanged.
 */
package app.download2

import app.core3.DownloadKeyEvent
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAndUpdateDownloadTask(
    private val event: DownloadKeyEvent,
    private val record: Ref.ObjectRef<DownloadFile?>,
    private val adapter: DownloadActivityAdapter,
    private val position: Ref.IntRef
) {

    suspend fun run() {
        val loaded = Ref.ObjectRef<DownloadFile?>()
        val dao = BrowserDB.instance().downloadDao()
        loaded.element = dao.findRecord(event.url, event.name)
        val rec = loaded.element
        if (rec != null) {
            withContext(Dispatchers.Main) {
                UpdateDownloadStateTask(record, event, loaded, adapter, position).run()
            }
        }
    }
}
