/*
 * Reads the first item of the primary clipboard clip and then, unless the detector's fragment is
 * visible, asks ClipboardLinkDetector to check the clipboard under a fixed tag string.
 */
package app.ellerio

import android.content.ClipboardManager
import app.context.AppContext
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.home.MainActivity
import java.util.Objects
import kotlinx.coroutines.delay

class ClipboardCheckCoroutine(
    val detector: ClipboardLinkDetector,
) {
    suspend fun run() {
        val activity = BaseApplication.currentActivity
        if (activity !is MainActivity) {
            // When the current activity is not MainActivity, the run waits half a second before
            // touching the clipboard.
            delay(500L)
        }
        val ctx = AppContext.context()
        val manager = ctx.getSystemService("clipboard") as ClipboardManager
        val primaryClip = if (manager.hasPrimaryClip()) manager.primaryClip else null
        val text =
            if (primaryClip == null || primaryClip.itemCount <= 0) {
                null
            } else {
                primaryClip.getItemAt(0).text
            }
        Objects.toString(text)
        if (!detector.isFragmentVisible()) {
            ClipboardLinkDetector.checkClipboard(detector, "downloadurlparser-init")
        }
    }
}
