/*
 * After one second, shows the rationale dialog if the camera is not ready yet.
 */
package app.scan

import com.x.secret.browser.ui.scan.ScanActivity
import kotlinx.coroutines.delay

suspend fun runScanStartTask(activity : ScanActivity) {
    delay(1000)
    if (!activity.isCameraReady) {
        activity.showRationaleDialog()
    }
}
