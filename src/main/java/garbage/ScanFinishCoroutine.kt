/*
 * Completes a scan pass. It folds the gathered paths into CleanerState and compares the total with
 * previousSize to choose between a global removal event and a size-change event. It stores
 * timestamps and totals in KeyValueStore, clears the per-pass scan results, and only then runs the
 * callback on the main thread.
 */
package garbage

import app.core.KeyValueStore
import app.core.FlowBus as AppEventBus
import com.blankj.utilcode.util.TimeUtils
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.scanFinish(callback: () -> Unit) {
    for (group in CleanerState.groups) {
        if (group.count == 1) {
            val selectedMap = HashMap<String, String>()
            for (child in group.children ?: arrayListOf<GarbageChild>()) {
                if (child.isSelected) {
                    selectedMap.put(child.category ?: "", child.category ?: "")
                }
            }
        }
    }
    // Every path list held in sparseFiles is appended to fileList, which the else branch below
    // uses to prune the stored stats.
    val sparseSize = CleanerState.sparseFiles.size()
    for (index in 0 until sparseSize) {
        val key = CleanerState.sparseFiles.keyAt(index)
        CleanerState.fileList.addAll(CleanerState.sparseFiles.get(key))
    }
    if (CleanerState.childMap.size > 0) {
        for (index in 0 until CleanerState.fileList.size) {
            val path = CleanerState.fileList[index]
            if (CleanerState.childMap.containsKey(path)) {
                val child = CleanerState.childMap.get(path)
            }
        }
    }
    val currentTime = System.currentTimeMillis()
    // When the system pass has not run, pending cache entries are moved into cacheList and today's
    // date, formatted as yyyy-MM-dd, is stored.
    if (!CleanerState.systemScanned) {
        CleanerState.cacheList.addAll(CleanerState.pendingCache)
        KeyValueStore.putValue(
            TimeUtils.millis2String(
                System.currentTimeMillis(),
                "yyyy-MM-dd"
            ), "last_clean_system_cache_time")
    }
    // An unchanged total leads to the global removal event and a zero result size; any other total
    // prunes the stats by fileList and reports the difference from initialSize.
    if (CleanerState.totalSize() == CleanerState.previousSize) {
        KeyValueStore.putLong(currentTime, "last_clean_trash_time")
        CleanerState.scanStats = null
        AppEventBus.post("GarbageManager-globalRemoveAll", true)
        KeyValueStore.putValue(0, "scan_result_size")
        KeyValueStore.putValue(true, "refresh_home_rom")
    } else {
        KeyValueStore.putValue(0, "last_clean_trash_time")
        val fileList = CleanerState.fileList
        val stats = CleanerState.scanStats
        if (stats != null) {
            stats.junkGroup?.filterChildren(fileList)
            stats.trashList?.removeByPath(fileList)
            stats.junkAppGroup?.removeByNames(fileList)
            stats.apkList?.removeApksByPath(fileList)
            stats.junkSelection?.deselect(fileList)
        }
        val sizeChange = CleanerState.totalSize() - CleanerState.initialSize
        AppEventBus.post("GarbageManager-onSizeChange", true)
        KeyValueStore.putValue(sizeChange, "scan_result_size")
        KeyValueStore.putValue(true, "refresh_home_rom")
    }
    CleanerState.appScan = null
    CleanerState.systemScan = null
    CleanerState.rootScan = null
    CleanerState.cacheScan = null
    CleanerState.thumbnailSelection = null
    KeyValueStore.putLong(currentTime, "last_scanning_time")
    // previousSize is added to the running total each time this runs, whichever branch was taken.
    KeyValueStore.putValue(
        KeyValueStore.getLong("total_clean_trash_size", 0L) + CleanerState.previousSize,
        "total_clean_trash_size"
    )
    // This write replaces the result size stored in either branch above and is clamped at zero: a
    // total of -5 stores 0.
    KeyValueStore.putLong(Math.max(0L, CleanerState.totalSize()), "scan_result_size")
    withContext(Dispatchers.Main) {
        callback()
    }
}
