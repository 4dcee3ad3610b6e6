package app.download3

import app.core.scope
import app.core.UrlUtils
import app.files.FileUtils
import com.media.ffmpeg.FFMpegCmd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.LinkedList

object FfmpegConverter {

    val pendingQueue = LinkedList<Any>()

    @Volatile
    var isRunning  = false

    suspend fun convertVideo(inputFilePath: String, function: suspend (String) -> Unit) {
        val m3u8File = File(inputFilePath)
        // Without a grandparent directory this returns without calling function or
        // finishConversion.
        val parentDir = m3u8File.parentFile ?: return
        val parentPath = parentDir.parent ?: return
        val uniqueName = UrlUtils.uniqueFileName(parentPath, FileUtils.baseName(m3u8File), "mp4")
        // Output goes beside the playlist's folder; for example, /d/t/v.m3u8 writes an mp4 into
        // /d.
        val outputFilePath = parentPath + File.separator + uniqueName
        // The option -allowed_extensions ALL accepts segments of any extension, and -c copy
        // remuxes without re-encoding.
        val resultCode = FFMpegCmd.exec(8, arrayOf("ffmpeg", "-allowed_extensions", "ALL", "-i", inputFilePath, "-c", "copy", outputFilePath))
        // Success or failure
        if (resultCode == 0) {
            withContext(Dispatchers.Main) { function(outputFilePath) }
        } else {
            String.format("Command execution failed with rc=%d and the output below.", resultCode)
            withContext(Dispatchers.Main) { onConvertFailed(function) }
        }
        // This runs after success or failure, in its own launch.
        scope.launch { finishConversion() }
    }

    fun startPending() {
        scope.launch { processPending() }
    }
}
