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

    /** A failed conversion hands an empty output path to the caller's function. */
    private suspend fun onConvertFailed(function: suspend (String) -> Unit) {
        function("")
    }

    /** Ends one conversion and goes on with the next queued one. */
    private suspend fun finishConversion() {
        processPending()
    }

    /**
     * Takes the next ConvertTask from pendingQueue and remuxes its playlist to mp4 (or, when
     * notConvert is set, keeps the playlist as it is). The callback gets the mp4's path, or no
     * path when the playlist is kept or ffmpeg failed. An empty queue ends the run.
     */
    private suspend fun processPending() {
        val next = synchronized(pendingQueue) { pendingQueue.poll() } as ConvertTask?
        if (next == null) {
            isRunning = false
            return
        }
        if (next.notConvert) {
            withContext(Dispatchers.Main) { next.callback(true, null) }
            finishConversion()
        } else {
            convertVideo(next.path) { out -> next.callback(true, out.ifEmpty { null }) }
        }
    }
}
