/*
 * When invoked, runs one of three ScanActivity actions chosen by action: 0 opens the demo screen,
 * 1 rebinds the camera, and any other value shows an insert ad and goes back.
 */
package app.scan

import android.content.Intent
import app.ads2.AdManager
import com.x.secret.browser.ui.scan.ScanActivity
import com.x.secret.browser.ui.scan.ScanDemoActivity

class ScanClickAction(
    val activity: ScanActivity,
    val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                activity.startActivity(Intent(activity, ScanDemoActivity::class.java))
            }

            1 -> {
                activity.rebindCamera()
            }

            else -> {
                // Skipped entirely once the activity is gone.
                if (!activity.isActivityGone()) {
                    AdManager.showInsert(activity, "Ad_QR_Scanning_Back_Insert")
                    activity.onBackPressedSuper()
                }
            }
        }
    }
}
