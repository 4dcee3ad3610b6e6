/*
 * Reacts to a download key event by finding the matching download row in the activity's list and
 * launching a task that reloads that record and refreshes the row.
 */
package app.download2

import app.coroutines.CoroutineScopes
import app.core3.DownloadKeyEvent
import app.core4.DownloadFile
import com.x.secret.browser.ui.download.DownloadActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class DownloadActivityItemHandler(
    private val activity: DownloadActivity
) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        val event = obj as DownloadKeyEvent
        val rv = DownloadActivity.getBinding(activity).recyclerView
        val adapter = rv.adapter
        if (adapter is DownloadActivityAdapter) {
            val items = adapter.items
            // Counts the list position and is shared with the launched task. The loop breaks right
            // after launching, so it still holds the matched index, for example 2 for the third
            // item.
            val idx = Ref.IntRef()
            for (item in items) {
                if (item.count() == 1) {
                    val rec = Ref.ObjectRef<DownloadFile?>()
                    rec.element = item as DownloadFile
                    if (rec.element!!.url == event.url && rec.element!!.name == event.name) {
                        CoroutineScopes.launch(CoroutineScopes.inOrder) { LoadAndUpdateDownloadTask(event, rec, adapter, idx).run() }
                        break
                    }
                }
                idx.element = idx.element + 1
            }
        }
    }
}
