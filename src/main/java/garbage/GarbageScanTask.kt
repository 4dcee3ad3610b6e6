/*
 * Runs the scan steps one after another on the IO dispatcher, copies the sizes they gathered in
 * CleanerState into a ScanStats snapshot, schedules a delayed refresh, stores timestamps, marks
 * the scan completed and finally hands off to the main thread. Later steps read what earlier ones
 * stored in CleanerState, so their order matters.
 */
package garbage

import app.context.AppContext
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.KeyValueStore
import app.files.ScanStats

class GarbageScanTask(private val activity: ActivityRef) {

    suspend fun run() {
        // Start time for the whole scan, stored before any step runs.
        CleanerState.startNanos = System.nanoTime()
        withContext(Dispatchers.IO) { scanSystem() }
        withContext(Dispatchers.IO) { scanSystemCache() }
        withContext(Dispatchers.IO) { ScanResultCollector().collect() }
        withContext(Dispatchers.IO) { scanThumbnails() }
        withContext(Dispatchers.IO) { scanAppCache() }
        // Snapshot of the per-category sizes; apkList is the list ScanResultCollector stored.
        val stats = ScanStats()
            .let {
                it.cacheSize = CleanerState.cacheSize
                it.systemSize = CleanerState.systemSize
                it.thumbSize = CleanerState.thumbSize
                it.apkList = CleanerState.apkList
                it.otherSize = CleanerState.otherSize
                it
            }
        CleanerState.stats = stats
        CleanerState.lastTotal = CleanerState.totalSize()
        // Every row starts selected, so all that was found is chosen for cleaning.
        DebugFlags.totalSelected = CleanerState.lastTotal
        try {
            // Removing any pending refresh first keeps only one scheduled at a time; with random =
            // 7 it runs after 700 ms.
            CleanerState.handler.removeCallbacks(CleanerState.refreshTask)
            // Refresh after a random delay of 100 ms to 5 s
            val random = (1..50).random()
            CleanerState.handler.postDelayed(
                CleanerState.refreshTask,
                (random) * 100L
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        KeyValueStore
            .setKVValue(System.currentTimeMillis(), "trash_result_avaliabe_timestamp")
        // An empty result with full storage access counts as a clean, so the last-clean time is
        // set; without that permission nothing is recorded.
        if (stats.totalSize() == 0L) {
            if (XXPermissions.isGranted(AppContext.context(), Permission.MANAGE_EXTERNAL_STORAGE)) {
                KeyValueStore.setKVValue(System.currentTimeMillis(), "last_clean_trash_time")
            }
        }
        // With nothing found in total the snapshot is dropped, leaving stats null for later
        // readers.
        if (CleanerState.totalSize() == 0L) {
            CleanerState.stats = null
        }
        CleanerState.scanState = ScanState2.SCAN_COMPLETED

        withContext(Dispatchers.Main) { UpdateCacheSizeContinuation(activity).run() }
    }

}
