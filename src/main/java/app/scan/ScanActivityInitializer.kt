package app.scan

import com.x.secret.browser.ui.scan.ScanActivity

/** Runs the suspending start-up step of the scan activity. */
suspend fun initializeScanActivity(activity: ScanActivity) {
    // Delegates to the static restartScanJob helper, passing the activity explicitly.
    ScanActivity.restartScanJob(activity)
}
