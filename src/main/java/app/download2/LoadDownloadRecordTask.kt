/*
 * Fetches the stored record matching the event's url and name for the downloads tab. Only when one
 * is found does it apply it on the main dispatcher through ApplyTabRecordUpdateTask, passing both
 * the adapter's row object and the freshly loaded copy.
 */
package app.download2

import app.core3.DownloadKeyEvent
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadDownloadRecordTask(
    private val event: DownloadKeyEvent,
    private val record: Ref.ObjectRef<DownloadFile?>,
    private val adapter: DownloadTabAdapter,
    private val position: Ref.IntRef
) {

    suspend fun run() {
        val loaded = Ref.ObjectRef<DownloadFile?>()
        val dao = BrowserDB.instance().downloadDao()
        loaded.element = dao.findRecord(event.url, event.name)
        val rec = loaded.element
        if (rec != null) {
            withContext(Dispatchers.Main) {
                ApplyTabRecordUpdateTask(record, event, loaded, adapter, position).run()
            }
        }
    }
}
