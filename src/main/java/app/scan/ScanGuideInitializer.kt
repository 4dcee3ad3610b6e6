package app.scan

import com.x.secret.browser.ui.scan.ScanGuideActivity

/** Handles the initialization logic for ScanGuideActivity. */
suspend fun initializeScanGuide(activity: ScanGuideActivity) {
    // Delegates to the static scheduleBannerLoad helper with this activity.
    ScanGuideActivity.scheduleBannerLoad(activity)
}
