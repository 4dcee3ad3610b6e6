/*
 * Runs downloadPlaylist on the task's bookmark and file for "audioList.list", using the ".ts_a"
 * suffix.
 */
package app.download3

import app.core4.BookmarkRecord
import app.core4.DownloadFile
import kotlin.jvm.internal.Ref

internal suspend fun HlsDownloadTask.audioListJob(
    bookmark: Ref.ObjectRef<BookmarkRecord>,
    downloadFile: Ref.ObjectRef<DownloadFile>,
) {
    downloadPlaylist(bookmark.element, downloadFile.element, "audioList.list", ".ts_a", false)
}
