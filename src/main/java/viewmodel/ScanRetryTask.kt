package viewmodel

import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import garbage.CleanerState
import garbage.ScanLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scans for junk again for the cleaner screen (no recent clean to show). */
class ScanRetryTask(private val activity: GarbageActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CleanerState.scanCache.clear()
        CleanerState.groups.clear()
        CleanerState.scanJob?.cancel()
        CleanerState.scanJob = scope.launch { ScanLauncher(activity).start(this) }
    }
}
