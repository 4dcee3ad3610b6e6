package app.download3

import android.os.Environment
import android.os.StatFs
import app.push2.Constants
import app.push2.PushNotifier2

/** The bytes free on the shared (external) storage the downloads are saved to. */
internal fun getExternalStorageAvailableSpaceV2(): Long =
    try {
        StatFs(Environment.getExternalStorageDirectory().path).availableBytes
    } catch (e: Exception) {
        0L
    }

/**
 * Run when a download failed while the finished downloads take at least as much room as is left:
 * the clean push offers to free up storage space.
 */
internal suspend fun done_file_detect() {
    PushNotifier2.sendPush(Constants.TYPE_CLEAN)
}
