/*
 * Picks a file name for a URL, then starts its download through downloadItem on the main thread.
 */
package app.download3

import androidx.appcompat.app.AppCompatActivity
import kotlin.io.extension
import app.core.UrlUtils
import app.ellerio.DownloadCallback
import app.video.VideoDetector
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveItemLambda(private val url: String, private val host: AppCompatActivity, private val callback: DownloadCallback, private val subPath: String, private val fileSize: Long) {
    suspend operator fun invoke() {
        // Data URLs go straight to fetchFile and skip both naming and downloadItem.
        if (url.startsWith("data:")) {
            FileOperations.fetchFile(url, "", null)
            return
        }
        val videoInfo = ArrayList(VideoDetector.videoInfos.values).firstOrNull { it.url == url }
        // A detected video whose URL matches supplies its referer as the name. Otherwise the last
        // path segment of the URL is used.
        var fileName: String = videoInfo?.referer ?: ""
        if (fileName.isEmpty()) {
            var name = UrlUtils.getLastPathSegment(url)
            val file = File(name)
            // Long stems are cut to 60 characters and the extension is kept. For example, a
            // 75-character stem with .mp4 becomes 60 characters plus .mp4.
            if (file.nameWithoutExtension.length > 60) {
                name = file.nameWithoutExtension.substring(0, 60) + (if (file.extension.isNotEmpty()) "." + file.extension else "")
            }
            fileName = name
        }
        // A name with no extension is resolved by resolveName on the IO dispatcher.
        val fullUrl: String = if (UrlUtils.getFileExtension(fileName).isEmpty()) withContext(Dispatchers.IO) {
            DownloadHelper.resolveName(url, fileName)
        } else {
            fileName
        }
        withContext(Dispatchers.Main) {
            downloadItem(fullUrl, host, url, callback, subPath, fileSize, videoInfo)
        }
    }
}
