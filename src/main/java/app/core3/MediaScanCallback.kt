package app.core3

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/**
 * Listener given to MediaScannerConnection.scanFile after a download is saved or a file removed;
 * kind tells which caller asked for the scan.
 */
class MediaScanCallback(private val kind: Int) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.d("MediaScan", "scan $kind done: $path -> $uri")
    }
}
