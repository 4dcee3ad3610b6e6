package app.scan

import com.x.secret.browser.ui.scan.ScanResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** After a banner load on the result screen: (re)starts its 30-second banner refresh loop. */
class BannerLoadedCoroutine(
    private val activity: ScanResultActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadScanResult(activity)
    }
}
