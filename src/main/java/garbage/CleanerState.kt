package garbage

import android.content.Context
import android.database.Cursor
import android.os.Environment
import android.provider.MediaStore
import android.util.SparseArray
import androidx.collection.ArrayMap
import app.context.AppContext
import app.core.KeyValueStore
import app.files.ApkList
import app.files.JunkFile
import app.files.JunkGroup
import app.files.JunkSelection
import app.files.ScanStats
import app.files.TrashList
import cleaner.CleanStatus
import com.x.secret.browser.ui.garbage.bean.AppInfo
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * The junk scan's shared state: what the scan steps found, the screen they report to and the scan
 * phase. Where DebugFlags already keeps the same state (phase, enabled flag, stats, installed apps,
 * cleaned packages, main handler) the members read and write it there.
 */
object CleanerState {
    @JvmField val instance: CleanerState = this

    /** The scanning screen, registered by ScanLauncher. */
    @JvmField var activityRef: ActivityRef? = null
    var activity: ActivityRef?
        get() = activityRef
        set(value) { activityRef = value }
    val listener: ActivityRef? get() = activityRef

    var scanState: ScanState2
        get() = DebugFlags.state
        set(value) { DebugFlags.state = value }
    var enabled: Boolean
        get() = DebugFlags.enabled
        set(value) { DebugFlags.enabled = value }

    /** The screen's status: scanning while the scan runs, cleaning while the clean's finish step runs. */
    val status: CleanStatus
        get() = when {
            scanState == ScanState2.SCANNING -> CleanStatus.SCANNING
            finishJob?.isActive == true -> CleanStatus.CLEANING
            else -> CleanStatus.IDLE
        }

    var stats: ScanStats?
        get() = DebugFlags.scanStats
        set(value) { DebugFlags.scanStats = value }
    var scanStats: ScanStats?
        get() = DebugFlags.scanStats
        set(value) { DebugFlags.scanStats = value }

    fun totalSize(): Long = DebugFlags.scanStats?.totalSize() ?: 0L

    /** The groups shown on the result list, in the order the scan steps added them. */
    @JvmField val groups: ArrayList<GarbageGroup> = ArrayList()
    val garbageGroups: ArrayList<GarbageGroup> get() = groups
    @JvmField val childMap: HashMap<String, GarbageChild> = HashMap()
    /**
     * Paths the scan found; every row starts selected, so these are the paths chosen for cleaning
     * (DebugFlags.pendingItems). Cleared when a new scan starts.
     */
    @JvmField val scanCache: ArrayList<String> = DebugFlags.pendingItems
    /** Cleaned paths, by group, and all of them in one list (ScanFinishCoroutine). */
    @JvmField val sparseFiles: SparseArray<ArrayList<String>> = SparseArray()
    @JvmField val fileList: ArrayList<String> = ArrayList()

    /** The system junk step's result (DebugFlags.trashList). */
    var trashList: TrashList?
        get() = DebugFlags.trashList
        set(value) { DebugFlags.trashList = value }
    var systemScan: TrashList?
        get() = DebugFlags.trashList
        set(value) { DebugFlags.trashList = value }
    /** The thumbnails step's result (DebugFlags.junkSelection). */
    var selection: JunkSelection?
        get() = DebugFlags.junkSelection
        set(value) { DebugFlags.junkSelection = value }
    var thumbnailSelection: JunkSelection?
        get() = DebugFlags.junkSelection
        set(value) { DebugFlags.junkSelection = value }
    var apkList: ApkList? = null
    var appScan: Any? = null
    /** The storage junk step's result (DebugFlags.junkGroup). */
    var rootScan: JunkGroup?
        get() = DebugFlags.junkGroup
        set(value) { DebugFlags.junkGroup = value }
    var cacheScan: Any? = null

    var cacheSize: Long = 0L
    var otherSize: Long = 0L
    val systemSize: Long get() = trashList?.totalSize ?: 0L
    val thumbSize: Long get() = selection?.selected?.size ?: 0L

    var externalPath: String?
        get() = DebugFlags.basePath
        set(value) { DebugFlags.basePath = value ?: "" }
    val appInfoMap: ArrayMap<String, ArrayList<AppInfo>>? get() = DebugFlags.cleanConfig
    val cacheList: ArrayList<String> get() = DebugFlags.cleanedPackages
    val pendingCache: ArrayList<String> get() = DebugFlags.processedPackages
    var systemScanned = false

    var startNanos = 0L
    /** The total when the last scan ended. */
    var lastTotal = 0L
    val initialSize: Long get() = lastTotal
    /** The size chosen for cleaning. */
    var previousSize: Long
        get() = DebugFlags.cleanBytes
        set(value) { DebugFlags.cleanBytes = value }
    var resultReady = false

    /** A scan step lasts at least this long, so the screen can show it. */
    const val minScanMillis = 1_000L
    const val scanInterval = 2_000L
    /** How long the scan animation runs: short right after a clean, else scanDurationSeconds. */
    val recentScanDuration: Long get() = DebugFlags.pollIntervalMs.toLong()
    val scanDurationSeconds: Int get() = TimeUnit.MILLISECONDS.toSeconds(DebugFlags.timeout).toInt()

    @JvmField var scanJob: Job? = null
    @JvmField var finishJob: Job? = null
    val handler get() = DebugFlags.mainHandler
    /** Publishes the scan result to the home page (its junk size). */
    val refreshTask = Runnable {
        KeyValueStore.putLong(Math.max(0L, totalSize()), "scan_result_size")
        KeyValueStore.putValue(true, "refresh_home_rom")
    }

    fun prepare() = DebugFlags.loadInstalledApps()
    fun isJunkName(name: String?): Boolean = DebugFlags.isJunkFile(name)
    fun addCachedPath(path: String) = DebugFlags.selectPath(path)
    fun recordPath(path: String) = DebugFlags.selectPath(path)

    @JvmStatic fun getCleanedSize(): Long = previousSize

    /** Scans again for the registered screen; returns false when none is registered. */
    suspend fun scan(rescan: Boolean): Any? {
        val ref = activityRef ?: return false
        if (rescan) scanCache.clear()
        GarbageScanTask(ref).run()
        return true
    }

    /** Deletes the given paths (default: the ones chosen on the scan screen) and returns the bytes freed. */
    suspend fun clean(paths: List<String>?, notify: Boolean): Any? = withContext(Dispatchers.IO) {
        val targets = ArrayList(paths ?: DebugFlags.pendingItems)
        var freed = 0L
        for (path in targets) {
            freed += DebugFlags.deletePath(path)
            fileList.add(path)
        }
        if (notify) KeyValueStore.putValue(true, "refresh_home_rom")
        freed
    }

    suspend fun loadApkList(isScanning: Boolean): ApkList = queryFiles(isScanning)

    /** The APK files on shared storage, newest first. */
    suspend fun queryFiles(isScanning: Boolean): ApkList = withContext(Dispatchers.IO) {
        val context = AppContext.getApp().applicationContext
        val cursor = try {
            context.contentResolver.query(
                MediaStore.Files.getContentUri("external"), DebugFlags.mediaProjection,
                "(_data LIKE '%.apk')", null, "date_added DESC"
            )
        } catch (e: Exception) { e.printStackTrace(); null }
        cursor.use { scanCursor(it, isScanning) }
    }

    suspend fun scanCursor(cursor: Cursor?, isScanning: Boolean): ApkList {
        val list = ApkList()
        if (cursor == null) return list
        val pm = AppContext.getApp().packageManager
        while (cursor.moveToNext()) {
            if (isScanning && scanState == ScanState2.SCAN_STOP) break
            val path = cursor.getString(cursor.getColumnIndexOrThrow("_data")) ?: continue
            val file = File(path)
            if (!file.exists()) continue
            val info = try { pm.getPackageArchiveInfo(path, 0) } catch (e: Exception) { null }
            list.addApk(JunkFile(path = path, size = file.length(), fileName = path,
                pkgName = info?.packageName ?: "", appVersionName = info?.versionName ?: "", time = file.lastModified()))
        }
        return list
    }

    /** Measures the data folders of the given apps (default: the user apps) and adds them to cacheSize. */
    suspend fun scanApps(context: Context?, apps: List<AppInfo>?): Any? = withContext(Dispatchers.IO) {
        prepare()
        var size = 0L
        for (app in apps ?: appInfoMap?.get("no_system_app_key") ?: emptyList()) {
            if (scanState == ScanState2.SCAN_STOP) break
            val path = File(Environment.getExternalStorageDirectory(), "Android/data/" + app.packageName).path
            size += DebugFlags.measureDirectory(path).size
        }
        cacheSize += size
        size
    }
}
