package app.download3

import app.core.UrlUtils
import app.core.showToastResId
import app.core4.BookmarkRecord
import app.core4.DownloadFile
import com.x.secret.browser.R

// The steps an HLS download is started or resumed with (m3u8DownloadTask): each variant list of a
// master playlist is rewritten into the download folder, or an earlier run's lists are fetched on.

/** The playlist loader, under the name the download start gives it. */
val HlsDownloadTask.Companion.playlistLoader: M3u8Utils get() = M3u8Utils

/** A file:// playlist that is gone: the download can't start. */
fun HlsDownloadTask.Companion.onLocalPlaylistMissing() {
    showToastResId(R.string.download_failed)
}

/** The local copy of the master playlist could not be written. */
fun HlsDownloadTask.Companion.onPlaylistWriteFailed() {
    showToastResId(R.string.download_failed)
}

/** The video variant (uri, relative to the record's url) of a master playlist. */
suspend fun HlsDownloadTask.downloadVideoPlaylist(file: DownloadFile, record: BookmarkRecord, savePath: String, uri: String) {
    rewritePlaylist(savePath, UrlUtils.resolveUrl(record.url, uri), file, record, "m3u8.list", ".ts", "localPlayList.m3u8")
}

suspend fun HlsDownloadTask.downloadAudioPlaylist(savePath: String, record: BookmarkRecord, uri: String, file: DownloadFile) {
    AudioListLambda(this, savePath, record, uri, file)()
}

suspend fun HlsDownloadTask.downloadSubtitlePlaylist(savePath: String, record: BookmarkRecord, uri: String, file: DownloadFile) {
    SubtitleListLambda(this, savePath, record, uri, file)()
}

/** Goes on with the segments of m3u8.list left by an earlier run. */
suspend fun HlsDownloadTask.resumeVideoDownload(record: BookmarkRecord, file: DownloadFile) {
    downloadPlaylist(record, file, "m3u8.list", ".ts", false)
}

suspend fun HlsDownloadTask.resumeAudioDownload(record: BookmarkRecord, file: DownloadFile) {
    downloadPlaylist(record, file, "audioList.list", ".ts_a", false)
}

suspend fun HlsDownloadTask.resumeSubtitleDownload(record: BookmarkRecord, file: DownloadFile) {
    downloadPlaylist(record, file, "subtitleList.list", ".ts_s", false)
}
