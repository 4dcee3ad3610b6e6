/*
 * Records the activity and sets the scanning state, refreshes the list on the main thread, logs
 * the scan time, then runs the directory walk and the garbage scan concurrently in the given
 * scope, returning when both end.
 */
package garbage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import app.core.KeyValueStore
import app.storage.StoragePaths
import app.download3.AppHelpers
import java.util.concurrent.TimeUnit

class ScanLauncher(private val activity: ActivityRef) {

    suspend fun start(scope: CoroutineScope) {
        CleanerState.activity = activity
        CleanerState.scanState = ScanState2.SCANNING
        withContext(Dispatchers.Main) { RefreshListContinuation(activity).run() }
        AppHelpers.logLong(System.currentTimeMillis(), "last_scanning_time")
        val now = System.currentTimeMillis()
        val lastCleaned = KeyValueStore.getKVValue("last_clean_ram_time", 0L)
        val interval = TimeUnit.MINUTES.toMillis(StoragePaths.CACHE_TIMEOUT_SECONDS)
        // The walk loop checks scanState, so it ends once GarbageScanTask sets it to completed.
        listOf(
            scope.async { ScanDelayTask().run() },
            scope.async { GarbageScanTask(activity).run() }
        ).awaitAll()
    }

}
