/*
 * Starts a playlist download for a record and file held in refs, reading both refs when run rather
 * than at construction, with a fixed list name, extension and false flag.
 */
package app.download3

import kotlin.jvm.internal.Ref
import app.core4.BookmarkRecord
import app.core4.DownloadFile

class SubtitleListLoader(
    private val loader: HlsDownloadTask,
    private val trackRef: Ref.ObjectRef<BookmarkRecord>,
    private val pathRef: Ref.ObjectRef<DownloadFile>
) {
    suspend fun run() {
        loader.downloadPlaylist(
            this.trackRef.element,
            this.pathRef.element,
            "subtitleList.list",
            ".ts_s",
            false
        )
    }
}
