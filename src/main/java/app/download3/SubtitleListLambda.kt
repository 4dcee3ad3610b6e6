/*
 * Uses the same steps as AudioListLambda with subtitle names. It resolves the directory reference
 * against the record's URL and passes it to rewritePlaylist with the subtitle list, suffix and
 * playlist names.
 */
package app.download3

import app.core.UrlUtils
import app.core4.BookmarkRecord
import app.core4.DownloadFile

class SubtitleListLambda(private val downloader: HlsDownloadTask, private val savePath: String, private val streamInfo: BookmarkRecord, private val dirRef: String, private val track: DownloadFile) {
    suspend operator fun invoke() {
        val fullUrl = UrlUtils.resolveUrl(streamInfo.url, dirRef)
        downloader.rewritePlaylist(savePath, fullUrl, track, streamInfo, "subtitleList.list", ".ts_s", "subtitle.m3u8")
    }
}
