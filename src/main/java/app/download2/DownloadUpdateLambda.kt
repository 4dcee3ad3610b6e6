/*
 * Scans the adapter rows in order for the DownloadFile whose file name and parentId equal the
 * request's fileName and directory, and sets its state to 4. It then either redraws that row at
 * once or, for m3u8 rows, hands it to loadM3u8Info.
 */
package app.download2

import app.coroutines.CoroutineScopes
import app.core3.DownloadRequest
import app.core4.DownloadFile
import com.x.secret.browser.ui.download.DownloadActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Receives DownloadRequest updates and refreshes the matching item in DownloadActivity's list
class DownloadUpdateLambda(private val activity: DownloadActivity) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        // Any other argument type throws ClassCastException.
        val downloadRequest = param as DownloadRequest
        val recyclerViewAdapter = activity.binding.recyclerView.adapter
        if (recyclerViewAdapter is DownloadAdapter2) {
            val position = Ref.IntRef()
            for (countable in recyclerViewAdapter.items) {
                if (countable.count() == 1) {
                    val queueitem = Ref.ObjectRef<DownloadFile>()
                    queueitem.element = countable as DownloadFile
                    if (queueitem.element!!.fileName == downloadRequest.fileName && queueitem.element!!.parentId == downloadRequest.directory) {
                        val downloadName = downloadRequest.name
                        // A non-empty name renames the row, points it at the request's path and
                        // makes its type mp4, so the m3u8 branch below is skipped.
                        if (downloadName != null && !downloadName.isEmpty()) {
                            queueitem.element!!.setFileName(downloadName)
                            queueitem.element!!.setFilePath(downloadRequest.path)
                            queueitem.element!!.type = "mp4"
                            queueitem.element!!.bookmark = null
                        }
                        queueitem.element!!.state = 4
                        if (queueitem.element!!.type == "m3u8") {
                            CoroutineScopes.launch { loadM3u8Info(queueitem, downloadRequest, recyclerViewAdapter, position) }
                            break
                        }
                        recyclerViewAdapter.notifyItemChanged(position.element)
                        break
                    }
                }
                // Counts every item, headers included, so it tracks adapter positions; the breaks
                // skip this step, which leaves the index of the matched row.
                position.element++
            }
            // Set even when no row matched.
            activity.deleteRequested = true
        }
    }
}
