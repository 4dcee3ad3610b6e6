/*
 * Bus callback for the scan result screen. Mode 0 casts the payload to PlacementResponse, runs the
 * pending action once and then clears it; any other mode goes back.
 */
package app.scan

import app.core3.PlacementResponse
import com.x.secret.browser.ui.scan.ScanResultActivity

internal class ScanResultCallback(private val activity: ScanResultActivity, private val event: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (event == 0) {
            val placement = (p1 as PlacementResponse).placement
            (activity.pendingAction)?.invoke()
            activity.pendingAction = null
        }
        else { activity.onBackPressed() }
    }
}
