package app.download3

import android.util.Log
import app.core.showToastResId
import app.core4.BookmarkRecord
import app.core4.DownloadFile
import com.x.secret.browser.R

/** The log of HLS (playlist) downloads. */
object PlaylistLog {
    private const val TAG = "PlaylistLog"

    @JvmStatic
    fun onComplete(task: DownloadFile, source: BookmarkRecord) {
        Log.i(TAG, "finished ${task.fileName}: ${source.state}/${source.progress} segments in ${source.uuid}")
    }
}

/** Main-thread end of an HLS download kept as its playlist: the user is told it finished. */
internal fun cleanupStep(task: DownloadFile) {
    showToastResId(R.string.download_complete)
}

/** Main-thread end of an HLS download saved as an mp4 (it was oldName before). */
internal fun muxStep(task: DownloadFile, oldName: String) {
    showToastResId(R.string.download_complete)
}
