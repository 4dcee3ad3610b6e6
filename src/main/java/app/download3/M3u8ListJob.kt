/*
 * Runs downloadPlaylist for "m3u8.list" with the ".ts" suffix, unlike audioListJob's audio names.
 */
package app.download3

import app.core4.BookmarkRecord
import app.core4.DownloadFile
import kotlin.jvm.internal.Ref

internal suspend fun HlsDownloadTask.m3u8ListJob(
    bookmark: Ref.ObjectRef<BookmarkRecord>,
    downloadFile: Ref.ObjectRef<DownloadFile>,
) {
    downloadPlaylist(bookmark.element, downloadFile.element, "m3u8.list", ".ts", false)
}
