/*
 * Runs the downloader's playlist rewrite for first, with a path joined from the source's uuid and
 * fourth, and passes the names m3u8.list, .ts and localPlayList.m3u8 for it to use.
 */
package app.download3

import kotlinx.coroutines.CoroutineScope
import app.core4.DownloadFile as VideoInfo
import app.core4.BookmarkRecord as VideoSource
import util.FileNames

class PlaylistDownloadTask(
    val third: VideoInfo,
    val second: VideoSource,
    val downloader: VideoDownloader,
    val first: String,
    val fourth: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.downloader.rewritePlaylist(
            this.first,
            FileNames.join(this.second.uuid, this.fourth),
            this.third, this.second, "m3u8.list", ".ts", "localPlayList.m3u8"
        )
    }
}
