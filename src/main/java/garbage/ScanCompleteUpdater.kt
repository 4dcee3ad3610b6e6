package garbage

import com.x.secret.browser.ui.garbage.ui.GarbageActivity

/**
 * Marks the scan completed and, if an activity reference is held, shows its clean result with the
 * elapsed time.
 */
fun scanCompleteUpdate(){
    DebugFlags.scanState = ScanState2.SCAN_COMPLETED
    val activityRef = DebugFlags.activityRef
    if (activityRef != null) {
        var elapsed = DebugFlags.getElapsed()
        (activityRef as GarbageActivity).showCleanResult(elapsed)
    }
}
