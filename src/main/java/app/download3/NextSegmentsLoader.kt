package app.download3

import app.core4.BookmarkRecord
import app.core4.DownloadFile
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Loads the next batch of an unfinished segment list: the batch that just ended gives up its slot
 * (and its count in activeTasks) under the owner's lock, then downloadPlaylist takes the next
 * segments from the list's cursor.
 */
class NextSegmentsLoader(
    val owner: HlsDownloadTask,
    val slotRef: Ref.IntRef,
    val request: BookmarkRecord,
    val task: DownloadFile,
    val listName: String,
    val suffix: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        synchronized(owner.lock) {
            owner.activeTasks--
            owner.slotUsed[slotRef.element] = 0
            owner.slotTasks[slotRef.element] = null
        }
        owner.downloadPlaylist(request, task, listName, suffix, true)
    }
}
