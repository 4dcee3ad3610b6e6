package viewmodel

import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import garbage.CleanerState
import garbage.ScanCompleteNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Right after a clean there is nothing new to scan: the short scan animation plays and the screen
 * shows what the last scan left.
 */
class ScanResultTask(private val activity: GarbageActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CleanerState.activity = activity
        delay(CleanerState.recentScanDuration)
        withContext(Dispatchers.Main) { ScanCompleteNotifier().run() }
    }
}
