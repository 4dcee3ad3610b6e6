/*
 * Loads the APK list when full storage access is granted, turns its entries into one selected
 * group of cleanable rows added to CleanerState.groups, pads the run to a minimum duration and
 * then updates status on the main thread. Without permission an empty ApkList is stored, so no
 * group is built.
 */
package garbage

import android.content.Context
import app.context.AppContext
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.R
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.files.ApkList

class ScanResultCollector {

    suspend fun collect() {
        val startTime = System.currentTimeMillis()
        CleanerState.apkList = if (XXPermissions.isGranted(
                AppContext.context(), Permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            CleanerState.loadApkList(true)
        } else {
            ApkList()
        }

        val instance: Context = AppContext.instance()
        val apkList = CleanerState.apkList
        val apkTotalSize = apkList?.totalSize ?: 0L
        // A null list or one with total size zero builds no group.
        if (apkTotalSize > 0L) {
            val children = ArrayList<GarbageChild>()
            val apk = GarbageGroup()
            apk.title = instance.getString(R.string.fast_mode)
            apk.hasSelected = false
            apk.isSelected = true
            val apkList = CleanerState.apkList?.apks
            val apkListSize = apkList?.size ?: 0
            CleanerState.apkList?.apks?.forEach {
                val garbageChild = GarbageChild().apply {
                    desc = it.appVersionName
                    title = it.fileName
                    isSelected = true
                    fileSize = it.size
                    totalSize = fileSize
                    fileCount = 4
                    detail = it
                }
                children.add(garbageChild)
                CleanerState.recordPath(it.fileName)
                // The group's firstSize sums every APK's size and totalSize follows it; two APKs
                // of 3 MB and 5 MB give 8 MB.
                apk.run {
                    firstSize += it.size
                    totalSize = firstSize
                }
            }
            if (children.size != 0) {
                apk.children = children
                apk.count = 4
                CleanerState.groups.add(apk)
            }

        }
        // Keep the scan running for at least the minimum scan duration
        val allTime = System.currentTimeMillis() - startTime
        if (allTime < CleanerState.minScanMillis) {
            // The wait is recomputed from the current time; with a 2000 ms minimum and 500 ms
            // already spent, it waits about 1500 ms.
            delay(CleanerState.minScanMillis - (System.currentTimeMillis() - startTime))
        }
        withContext(Dispatchers.Main) { UpdateStatusContinuation().run() }

    }
}
