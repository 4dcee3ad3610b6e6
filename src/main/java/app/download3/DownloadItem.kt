package app.download3

import androidx.appcompat.app.AppCompatActivity
import app.ellerio.DownloadCallback
import app.video.MediaInfo

/**
 * Starts the download of url as fileName in the download folder's subPath; when a file of that
 * name is there already a free name ("name(1).ext") is taken. The referer of the video found for
 * the url goes with the request.
 */
internal fun downloadItem(
    fileName: String,
    host: AppCompatActivity,
    url: String,
    callback: DownloadCallback,
    subPath: String,
    fileSize: Long,
    videoInfo: MediaInfo?
) {
    DownloadHelper.enqueueFileDownload(host, url, DownloadHelper.uniqueName(fileName, subPath), -1, false, subPath, videoInfo?.referer)
}
