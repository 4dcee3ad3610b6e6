package garbage

import app.files.ApkList
import app.files.AppCacheEntry
import app.files.CacheItem
import app.files.JunkAppGroup
import app.files.JunkFile
import app.files.JunkGroup
import app.files.JunkItem
import app.files.TrashItem
import clean.CleanConfig
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import java.io.File

// The scan steps' shared state and helpers under the names the steps use; the state itself lives
// in CleanerState and DebugFlags.

fun prepare() = CleanerState.prepare()

/** The installed apps loaded by prepare(), or null before. */
val config: CleanConfig? get() = DebugFlags.cleanConfig

/** The app-cache step's result. */
var appCache: JunkAppGroup?
    get() = CleanerState.appScan as? JunkAppGroup
    set(value) { CleanerState.appScan = value }

/** The ad-junk step's result. */
var cacheFiles: JunkGroup?
    get() = CleanerState.rootScan
    set(value) { CleanerState.rootScan = value }

var apkList: ApkList?
    get() = CleanerState.apkList
    set(value) { CleanerState.apkList = value }

/** The system-cache entry's size as the app-cache step last read it. */
var lastAppSize: Long = 0L

val garbageGroups: ArrayList<GarbageGroup> get() = CleanerState.groups
val startNanos: Long get() = CleanerState.startNanos
val activityRef: ActivityRef? get() = CleanerState.activityRef

/** How long a step, and the whole scan, lasts at least. */
val minDurationMillis: Long get() = CleanerState.minScanMillis
val minDurationSeconds: Long get() = CleanerState.scanDurationSeconds.toLong()

fun markCached(path: String) = CleanerState.recordPath(path)

/** Loose log and temp files (.log, .xlog, .tmp) go to the "miscellaneous" row. */
fun isSpecialCache(path: String): Boolean = DebugFlags.isJunkFile(File(path).name)

fun showEmpty() { ShowEmptyContinuation().run() }
fun updateTotalSize() { UpdateTotalSizeContinuation().run() }
fun updateSize() { UpdateSizeContinuation().run() }
fun refreshActivityTask(activity: ActivityRef) { RefreshActivityTaskContinuation(activity).run() }
suspend fun backgroundInitTask() = backgroundInit()

/**
 * Walks the apps' data folders (DebugFlags.scanAppCaches) and gives the result as the app-cache
 * step reads it: the system cache first (type 0), then each app (type 1) with its junk folders,
 * and the APK files met on the way.
 */
suspend fun scanApps(config: CleanConfig, isScanning: Boolean): JunkAppGroup {
    val found = DebugFlags.scanAppCaches(config, isScanning)
    val group = JunkAppGroup()
    found.systemCache?.let {
        it.size = it.cacheSize
        group.addApp(it)
    }
    for (app in found.apps) {
        app.resetType()
        val files = found.items[app.packageName].orEmpty().map { item ->
            TrashItem().apply {
                path = item.path ?: ""
                size = item.size
                trashType = item.description ?: ""
                trashTypeName = item.label ?: ""
            }
        }
        group.addAppFiles(app, files.toMutableList())
    }
    for (apk in found.apks) {
        group.files.add(
            JunkFile(
                mimeType = apk.mimeType, title = apk.title ?: "", path = apk.path, size = apk.size,
                fileName = apk.path, pkgName = apk.packageName ?: "", appName = apk.label ?: "",
                appVersionName = apk.versionName ?: "", drawable = apk.icon, time = apk.lastModified
            )
        )
    }
    return group
}

/**
 * The ad-junk step (DebugFlags.scanJunkFiles): each category found becomes one row of the
 * result's children, named by its rules' path, sized by what it holds.
 */
suspend fun scanJunk(isScanning: Boolean): JunkGroup {
    val found = DebugFlags.scanJunkFiles(isScanning)
    val rows = ArrayList<CacheItem>()
    for (category in found.categories.orEmpty()) {
        rows.add(JunkItem(category.name).apply {
            path = category.name
            size = category.size
            fileCount = category.fileCount
            description = category.type
            iconName = category.icon
            category.items.forEach { item -> trashItems.add(TrashItem().also { it.path = item.path ?: ""; it.size = item.size }) }
        })
    }
    found.children = rows
    return found
}

/** A row's text below its name (a junk folder's cache type). */
val CacheItem.description: String? get() = (this as? JunkItem)?.description

/** A junk row's extra text: the folder it stands for. */
val JunkItem.extra: String? get() = path

// The scan, the rescan and the clean's finish as coroutine blocks, for the Java steps that launch them.
fun scanBlock(activity: ActivityRef): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { scanCoroutine(activity) }
fun rescanBlock(activity: ActivityRef): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { ScanLauncher(activity).start(this) }
fun finishBlock(callback: () -> Unit): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { scanFinish(callback) }
