package app.scan

import com.x.secret.browser.ui.scan.ScanGuideActivity

/** Handles the initialization logic for ScanGuideActivity. */
suspend fun initializeScanGuide(activity: ScanGuideActivity) {
    // Delegates to the static scheduleBannerLoad helper with this activity.
    ScanGuideActivity.scheduleBannerLoad(activity)
}

/** Restarts the guide screen's banner poller, as a coroutine body. */
class ScanGuideInitializer(private val activity: ScanGuideActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = initializeScanGuide(activity)
}
