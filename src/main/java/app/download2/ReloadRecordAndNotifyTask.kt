/*
 * Handles an event with no matching row. It queries the database by url and name and, if a record
 * is found, switches to the main dispatcher and lets NotifyAdapterTask insert it at position 0.
 */
package app.download2

import app.core3.DownloadKeyEvent
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReloadRecordAndNotifyTask(
    private val event: DownloadKeyEvent,
    private val fragment: DownloadTabFragment
) {

    suspend fun run() {
        val cell = Ref.ObjectRef<DownloadFile?>()
        val dao = BrowserDB.instance().downloadDao()
        cell.element = dao.findRecord(event.url, event.name)
        val cAdapter = cell.element
        if (cAdapter != null) {
            withContext(Dispatchers.Main) {
                NotifyAdapterTask(fragment, cell).run()
            }
        }
    }
}
