/*
 * Marks the scan completed and, if an activity is stored, shows its total size.
 */
package garbage

import com.x.secret.browser.ui.garbage.ui.GarbageActivity

class ScanCompleteNotifier {

    suspend fun run() {
        CleanerState.scanState = ScanState2.SCAN_COMPLETED
        (CleanerState.activity as GarbageActivity?)?.showCleanResult(CleanerState.totalSize())
    }

}
