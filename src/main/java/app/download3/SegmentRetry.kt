/*
 * Coroutine block that re-runs owner.downloadPlaylist for the given request, task, url and file
 * name, passing true as the last argument.
 */
package app.download3

import app.core4.BookmarkRecord
import app.core4.DownloadFile
import kotlinx.coroutines.CoroutineScope

class SegmentRetry(
    val task: DownloadFile,
    val request: BookmarkRecord,
    val owner: HlsDownloadTask,
    val url: String,
    val fileName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        owner.downloadPlaylist(request, task, url, fileName, true)
    }
}
