/*
 * Suspending wrapper that only calls ensureLoadJob on the given activity.
 */
package app.scan

import com.x.secret.browser.ui.scan.ScanResultActivity

suspend fun loadScanResult(activity: ScanResultActivity){
    activity.ensureLoadJob()
}
