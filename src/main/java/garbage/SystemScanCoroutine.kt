/*
 * Scans the top level of shared storage for leftover entries named like app packages and turns
 * them into a selected system-junk group in CleanerState.groups. Entries are found only when
 * MANAGE_EXTERNAL_STORAGE is granted. Sizes go to the UI on the main thread before the group is
 * built, and showEmpty runs last, after the scanInterval padding.
 */
package garbage

import constants.PathConstants
import app.context.AppContext
import app.files.TrashItem
import app.files.TrashList
import app.storage.StoragePaths
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.R
import com.x.secret.browser.ui.garbage.bean.AppInfo
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.scanSystem() {
    val startTime = System.currentTimeMillis()
    CleanerState.prepare()
    val rootPath = PathConstants.SD_PATH
    // Non-system apps are read from appInfoMap under no_system_app_key; a missing map or entry
    // gives an empty list, so no name is excluded.
    val appInfoList: List<AppInfo> =
        CleanerState.appInfoMap?.getOrDefault("no_system_app_key", null) as ArrayList<AppInfo>? ?: emptyList()
    val trashList = TrashList()
    if (XXPermissions.isGranted(AppContext.get(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
        val list = ArrayList<TrashItem>()
        val appNames = ArrayList<String>()
        for (info in appInfoList) {
            appNames.add(info.name)
        }
        // An exception while listing ends the walk, but the entries already added are kept.
        try {
            val file = File(rootPath)
            if (file.exists()) {
                for (file2: File? in file.listFiles() ?: arrayOfNulls<File>(0)) {
                    // Checked for each entry, so a stop request ends the loop early and keeps the
                    // items found so far.
                    if (CleanerState.scanState == ScanState.SCAN_STOP) {
                        break
                    }
                    if (file2 == null) continue
                    if (file2.isDirectory || CleanerState.isJunkName(file2.name)) {
                        // The name must be dot-separated identifiers with at least one dot:
                        // org.sample.notes matches, Download does not.
                        if (com.blankj.utilcode.util.RegexUtils.isMatch("[a-zA-Z]+[0-9a-zA-Z_]*(\\.[a-zA-Z]+[0-9a-zA-Z_]*)*\\.[a-zA-Z]+[0-9a-zA-Z_]*(\\$[a-zA-Z]+[0-9a-zA-Z_]*)*", file2.name) && !appNames.contains(file2.name)) {
                            val absolutePath = file2.absolutePath
                            val length = DebugFlags.measureDirectory(absolutePath).size
                            val item = TrashItem()
                            item.path = absolutePath
                            item.size = length
                            list.add(item)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.message
        }
        trashList.items = list
        trashList.totalSize = 0L
        for (item in list) {
            trashList.totalSize += item.size
        }
    }
    // Assigned in every case, including when the permission is missing, before updateTotalSize
    // reads the totals.
    CleanerState.systemScan = trashList
    withContext(Dispatchers.Main) {
        updateTotalSize()
    }
    val junkSize = CleanerState.systemScan?.totalSize ?: 0L
    if (junkSize > 0L) {
        val context = AppContext.appContext()
        val arrayList = ArrayList<GarbageChild>()
        val group = GarbageGroup()
        val groupSize = CleanerState.systemScan?.totalSize ?: 0L
        group.firstSize = groupSize
        group.totalSize = groupSize
        group.title = context.getString(R.string.system_junk)
        group.hasSelected = false
        group.isSelected = true
        val systemScan = CleanerState.systemScan
        if (systemScan != null) {
            for (item in systemScan.items ?: emptyList()) {
                val str = item.path
                val file3 = File(str)
                val child = GarbageChild()
                child.desc = file3.name
                child.title = str
                child.isSelected = true
                // Each child re-measures its path rather than reusing the item size; childMap,
                // keyed by path, is what scanFinish looks up against fileList.
                child.totalSize = DebugFlags.measureDirectory(str).size
                child.fileSize = child.totalSize
                child.fileCount = 2
                arrayList.add(child)
                CleanerState.addCachedPath(str)
                CleanerState.childMap[str] = child
            }
        }
        group.children = arrayList
        group.count = 2
        CleanerState.groups.add(group)
    }
    val elapsed: Long = System.currentTimeMillis() - startTime
    // Pads the scan to scanInterval: with an interval of 3000 ms and 1200 ms spent, it waits about
    // 1800 ms; a slower scan does not wait.
    if (elapsed < CleanerState.scanInterval) {
        val millis = CleanerState.scanInterval - (System.currentTimeMillis() - startTime)
        delay(millis)
    }
    withContext(Dispatchers.Main) {
        showEmpty()
    }
}
