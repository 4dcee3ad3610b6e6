/*
 * Reloads one story history entry and redraws its row. It scans the adapter's items for the one
 * whose contentLength equals the id in idRef, copies four stored counters from the database record
 * into it, and then notifies that position on the main thread. The scan and the query run on
 * whatever dispatcher the caller uses.
 */
package app.story

import app.core4.DownloadFileInfo
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.story.StoryHistoryActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshHistoryItem(activity: StoryHistoryActivity, idRef: Ref.ObjectRef<Long?>) {
    // Position of the matching item, or the item count when none matches
    val ref = Ref.IntRef()
    for (i in activity.adapter.items) {
        val item = i as DownloadFileInfo
        val id = idRef.element
        // A null id skips every item, so the notified position ends up one past the last item.
        if (id == null || item.contentLength != id) {
            ref.element++
            continue
        }

        val info = BrowserDB.getInstance().storyHistoryDao().findById(item.contentLength)
        // If the record is gone, the item keeps its old values but its row is still notified.
        if (info != null) {
            item.speed = info.storyChapter
            item.averageSpeed = info.viewChapter
            item.state = info.viewCount
            item.fileType = info.totalCount
        }
        break
    }

    withContext(Dispatchers.Main) {
        activity.adapter.notifyItemChanged(ref.element)
    }
}
