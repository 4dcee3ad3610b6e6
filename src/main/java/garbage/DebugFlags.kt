/*
 * Holds the process-wide state of a storage junk scan and the routines that fill and clear it.
 * loadInstalledApps builds the app lists in cleanConfig once. scanAppCaches walks each user app's
 * data folder against GarbageRules, and scanJunkFiles measures rule-listed junk folders.
 * scanSystemCache sums per-app cache bytes from StorageStatsManager, and queryApkFiles reads APK
 * rows from MediaStore. The scans add found bytes to totalBytes on the main dispatcher and record
 * the files behind each entry in cacheFiles, which clearPath and deletePath later consume. Scan
 * loops compare state with ScanState.SCAN_STOP between items to stop early, and reset clears most
 * of the shared state for a fresh scan.
 */
package garbage

import android.app.AppOpsManager
import android.app.Application
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.os.storage.StorageManager
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import androidx.collection.ArrayMap
import com.blankj.utilcode.util.TimeUtils
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.garbage.bean.AppInfo
import com.x.secret.browser.ui.garbage.bean.SystemCache
import app.context.AppContext
import constants.PathConstants
import data.GarbageRule
import data.description
import data.filePath
import data.icon
import data.label
import format.ReadableSize
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Stack
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.core.KeyValueStore as AppPrefs
import app.garbage.GarbageCleaner as GarbageRules
import app.files.ApkGroup
import app.files.ApkInfo
import app.files.AppCacheGroup
import app.files.FileNode
import app.files.JunkCategory
import app.files.JunkGroup
import app.files.JunkItem
import app.files.JunkSelection
import app.files.ScanStats
import app.files.TrashList

object DebugFlags {
    /**
     * Matched by isJunkFile case-insensitively; its loop reads exactly three entries, so the array
     * must keep at least three.
     */
    @JvmField val junkSuffixes = arrayOf(".log", ".xlog", ".tmp")
    /**
     * Six seconds expressed in milliseconds, i.e. 6000.
     */
    @JvmField val timeout = TimeUnit.SECONDS.toMillis(6)
    @JvmField val batchSize = 9L
    /** Paths handed to the cleaning step (GarbageNextActivity takes them once). */
    @JvmField var pendingPaths: ArrayList<String>? = null
    /** Paths chosen for cleaning on the scan screen, and their total size in bytes. */
    @JvmField val pendingItems: ArrayList<String> = ArrayList()
    /**
     * Alias of totalSelected: reads and writes go to the same field, so a write here is also seen
     * through selectedSize.
     */
    var cleanBytes: Long get() = totalSelected
        set(value) { totalSelected = value }
    @JvmField val pollIntervalMs = 1_500
    /**
     * Columns requested from MediaStore by queryApkFiles; readMediaCursor reads _data, title,
     * mime_type and _size by name, so those four must stay in this list.
     */
    @JvmField val mediaProjection = arrayOf("_id", "_data", "mime_type", "_size", "title")
    @JvmField val apkSuffixes = arrayOf(".apk")
    /**
     * Handler bound to the main thread's Looper, so posted work runs on the UI thread.
     */
    @JvmField val mainHandler = Handler(android.os.Looper.getMainLooper())
    /**
     * Packages whose system cache was cleaned; scanSystemCache skips them while the stored clean
     * date equals today, and empties this list once the date differs.
     */
    @JvmField val cleanedPackages = ArrayList<String>()
    /**
     * Refilled by each scanSystemCache call with every package whose cache stats were queried, in
     * order.
     */
    @JvmField val processedPackages = ArrayList<String>()

    @JvmField var scanStats: ScanStats? = null
    @JvmField var lastScanTime = 0L
    /**
     * Running byte total of everything found; scans add to it inside
     * withContext(Dispatchers.Main), so the updates happen on the main thread.
     */
    @JvmField var totalBytes: Long = 0
    @JvmField var scanResults: List<Any?>? = null

    @JvmField var appGroup: AppCacheGroup? = null
    @JvmField var trashList: TrashList? = null
    @JvmField var junkGroup: JunkGroup? = null
    @JvmField var apkList: ApkGroup? = null
    @JvmField var junkSelection: JunkSelection? = null

    @JvmField var enabled = true
    @JvmField var basePath = ""
    /**
     * When a scan is called with isScanning set, its loops compare this against
     * ScanState.SCAN_STOP between items and stop early once it matches.
     */
    @JvmField var state = ScanState.NONE
    @JvmField var scanJobA: Job? = null
    @JvmField var scanJobB: Job? = null
    /**
     * Maps a reported junk path to the concrete file paths gathered under it during a scan;
     * clearPath deletes those files and removes the entry.
     */
    @JvmField val cacheFiles = ConcurrentHashMap<String, ArrayList<String>>()
    @JvmField val sparseCache = SparseArray<Any?>()
    /**
     * Kept free of duplicates by addToWhitelist.
     */
    @JvmField val whitelist = ArrayList<String>()
    @JvmField val pathCache = HashMap<String, Any?>()
    @JvmField val skippedPaths = ArrayList<String>()
    /**
     * OBB files found by measureDirectory and scanAppCaches; they are listed here but never added
     * to any measured size.
     */
    @JvmField val obbPaths = ArrayList<String>()
    @JvmField var lastUpdate = 0L
    /**
     * Built once by loadInstalledApps with keys install_app_key (all other apps) and
     * no_system_app_key (apps without FLAG_SYSTEM); null means not yet loaded.
     */
    @JvmField var cleanConfig: ArrayMap<String, ArrayList<AppInfo>>? = null
    @JvmField var scanning = false

    /**
     * Builds cleanConfig only while it is null, so repeated calls reuse the first result until
     * reset clears it. Every installed package except this app goes into install_app_key; those
     * whose flags lack FLAG_SYSTEM also go into no_system_app_key. Both lists hold the same
     * AppInfo objects, so a change to one entry shows in both. If listing throws partway, the map,
     * possibly empty, is still stored and no retry happens.
     */
    fun loadInstalledApps() {
        if (cleanConfig == null) {
            val map = ArrayMap<String, ArrayList<AppInfo>>()
            val context = AppContext.getApp()
            val installedApps = ArrayList<AppInfo>()
            val userApps = ArrayList<AppInfo>()
            try {
                val packageManager = context.packageManager
                val installedPackages = packageManager.getInstalledPackages(0)
                for (info in installedPackages) {
                    if (info.packageName != context.packageName) {
                        val appInfo = AppInfo()
                        appInfo.packageName = info.packageName
                        appInfo.applicationInfo = info.applicationInfo
                        // Paths are the constant prefix plus the package name with no trailing
                        // slash; scanAppCaches appends the slash when it walks the folder.
                        appInfo.dataPath = PathConstants.DATA_PATH + info.packageName
                        appInfo.obbPath = PathConstants.OBB_PATH + info.packageName
                        appInfo.isChecked = false
                        appInfo.appName = info.applicationInfo!!.loadLabel(packageManager).toString()
                        installedApps.add(appInfo)
                        // Bitwise test: zero means the system flag is not set, so the app counts
                        // as user-installed.
                        if ((info.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) == 0) userApps.add(appInfo)
                    }
                }
                map["install_app_key"] = installedApps
                map["no_system_app_key"] = userApps
            } catch (e: Throwable) { e.printStackTrace() }
            cleanConfig = map
        }
    }

    /**
     * Adding an entry that is already present does nothing.
     */
    fun addToWhitelist(s: String) { if (!whitelist.contains(s)) whitelist.add(s) }
    fun removeFromWhitelist(s: String) { whitelist.remove(s) }

    /**
     * Clears scan results, caches, whitelist, cleanConfig and flags, so the next scan starts fresh
     * and loadInstalledApps rebuilds the app lists. totalBytes, pendingPaths, pendingItems,
     * totalSelected, cleanedPackages and processedPackages are left as they are.
     */
    fun reset() {
        try {
            state = ScanState.NONE
            scanStats = null; appGroup = null; trashList = null; junkGroup = null
            apkList = null; junkSelection = null; cacheFiles.clear(); lastUpdate = 0
            cleanConfig = null; sparseCache.clear(); whitelist.clear(); pathCache.clear()
            skippedPaths.clear(); obbPaths.clear(); scanning = false; lastScanTime = 0L
        } catch (_: Throwable) {}
    }

    /**
     * Deletes a folder tree depth-first. Subfolders recurse, and each plain file has its row
     * removed through BrowserDB's fileDao by absolute path before the file is deleted. The folder
     * itself is deleted last and that result is returned. A failed child delete leaves the folder
     * non-empty, so the final delete then returns false.
     */
    fun deleteRecursively(file: File): Boolean {
        if (file.exists()) {
            val children = file.listFiles() ?: return true
            for (child in children) {
                if (child.isDirectory) deleteRecursively(child)
                else { BrowserDB.getInstance().fileDao().deleteByPath(child.absolutePath); child.delete() }
            }
        }
        return file.delete()
    }

    /**
     * When the scan recorded files for this path, deletes only those recorded files, not the path
     * itself, and drops the entry, so a second call for the same path falls through to deletePath
     * on the path. Otherwise deletes the path directly. Byte counts from deletePath are discarded
     * here.
     */
    fun clearPath(targetPath: String) {
        if (cacheFiles.containsKey(targetPath)) {
            val list = cacheFiles.remove(targetPath)
            if (list != null && list.size != 0) for (p in list) deletePath(p)
        } else deletePath(targetPath)
    }

    /**
     * Counts regular files beneath a path, recursing into folders; folders themselves add nothing.
     * For example, a folder holding a.txt and sub/b.txt gives 2, and a plain file passed in gives
     * 1 because listFiles returns null for it.
     */
    fun countFiles(file: File): Int {
        if (!file.exists()) return 0
        val list = file.listFiles()
        if (list == null) return if (file.isFile) 1 else 0
        var count = 0
        for (f in list) {
            count += if (f.isDirectory) countFiles(File(f.path)) else 1
        }
        return count
    }

    /**
     * Joins the formatted number and its unit with no space between them.
     */
    fun formatSize(byteSize: Long): String {
        val fileSize = ReadableSize.of(byteSize)
        return ReadableSize.format(fileSize) + fileSize.unit
    }

    /**
     * Zero until a scan has stored scanStats.
     */
    @JvmStatic fun getTotalSize(): Long = scanStats?.totalSize ?: 0L

    /**
     * Case-insensitive suffix test: "Crash.LOG" lowercases to "crash.log" and matches ".log"; null
     * or empty names return false.
     */
    fun isJunkFile(name: String?): Boolean {
        if (TextUtils.isEmpty(name)) return false
        val lower = name!!.lowercase(Locale.getDefault())
        for (i in 0 until 3) if (lower.endsWith(junkSuffixes[i])) return true
        return false
    }

    /**
     * Deletes one path and returns the bytes it held, counted before deletion. There are three
     * routes: a scanned FileNode entry (its document or its file), a path under FileNode.DATA_ROOT
     * on API 30 and above through SafFile, or a plain java.io.File. On the plain route, a size is
     * counted only when the delete call reports success.
     */
    fun deletePath(path: String): Long {
        val cacheHolder = FileNode.nodes[path]
        var result = 0L
        if (cacheHolder != null) {
            val sgFile = cacheHolder.document
            if (sgFile != null) {
                // Size is read before delete, since afterwards there is nothing left to measure.
                result += sgFile.calculateSize()
                sgFile.delete()
            } else {
                val file = cacheHolder.file
                if (file != null) {
                    var deletedSize = 0L
                    try {
                        if (!file.isDirectory) { deletedSize += file.length(); file.delete() }
                        else {
                            // Iterative post-order delete. A folder with children is pushed back
                            // once, below its children, and marked in expanded; when it is popped
                            // again its children are gone and it is deleted. If a child could not
                            // be deleted, the second pop finds the folder already in expanded and
                            // attempts the delete instead of pushing it again, so the loop always
                            // ends.
                            val stack = Stack<File>()
                            stack.push(file)
                            val expanded = HashSet<File>()
                            while (!stack.isEmpty()) {
                                val pop = stack.pop()
                                if (!pop.exists()) continue
                                if (pop.isDirectory) {
                                    val listFiles = pop.listFiles()
                                    if (listFiles != null && listFiles.isNotEmpty() && expanded.add(pop)) {
                                        stack.push(pop)
                                        for (f in listFiles) stack.push(f)
                                    } else pop.delete()
                                } else { deletedSize += pop.length(); pop.delete() }
                            }
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                    result += deletedSize
                }
            }
        } else if (Build.VERSION.SDK_INT >= 30 && path.startsWith(FileNode.DATA_ROOT)) {
            val context = AppContext.getApp().applicationContext
            if (context != null) {
                val safFile = SafFile(context, path)
                result += safFile.calculateSize()
                safFile.delete()
            }
        } else {
            val file2 = File(path)
            if (file2.exists()) {
                // Length is summed over every regular file in the tree before deletion; files of
                // 100 and 300 bytes give 400, which is counted only if deleteRecursively returns
                // true.
                val length = if (file2.isDirectory) file2.walk().filter { it.isFile }.sumOf { it.length() } else file2.length()
                if (file2.isDirectory) { if (deleteRecursively(file2)) result += length }
                else {
                    if (file2.delete()) result += length
                    // The database row for the file is removed whether or not the delete
                    // succeeded.
                    BrowserDB.getInstance().fileDao().deleteByPath(file2.absolutePath)
                }
            }
        }
        return result
    }

    /**
     * Reads an APK archive's package name, label, version and icon through getPackageArchiveInfo.
     * Returns an empty ApkInfo when there is no context, the archive cannot be parsed, or it has
     * no applicationInfo. Other failures are logged and leave the fields filled so far.
     * isInstalled copies the enabled flag of an installed app with the same package, and is false
     * when none is installed.
     */
    fun parseApkInfo(size: Long, apkPath: String, title: String): ApkInfo {
        val info = ApkInfo()
        val context = AppContext.getApp().applicationContext
        if (context == null) return info
        try {
            val packageInfo = context.packageManager.getPackageArchiveInfo(apkPath, 128)
            if (packageInfo == null) return info
            val applicationInfo = packageInfo.applicationInfo
            if (applicationInfo == null) return info
            val pkg = packageInfo.packageName
            var pm = false
            if (!ReadableSize.isBlank(pkg)) {
                val manager = AppContext.getApp().packageManager
                try { pm = manager.getApplicationInfo(pkg, 0).enabled } catch (e: PackageManager.NameNotFoundException) { pm = false }
            }
            try {
                // Pointing sourceDir and publicSourceDir at the archive lets loadLabel and
                // loadIcon read resources from the APK file itself.
                applicationInfo.sourceDir = apkPath
                applicationInfo.publicSourceDir = apkPath
                val label = applicationInfo.loadLabel(context.packageManager).toString()
                info.packageName = packageInfo.packageName
                info.label = label
                info.versionName = packageInfo.versionName
                try { info.icon = applicationInfo.loadIcon(context.packageManager) } catch (e: Throwable) { e.printStackTrace() }
            } catch (e: Throwable) { e.printStackTrace() }
            info.isInstalled = pm
            info.title = title
            info.path = apkPath
            info.size = size
            // longVersionCode exists from API 28; older devices widen the int versionCode.
            info.versionCode = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        } catch (e: Throwable) { e.printStackTrace() }
        return info
    }

    /**
     * Same parse as parseApkInfo, but for a scanned FileNode: the path comes from its document if
     * present, else from its file. Title, path, size and lastModified are set even when parsing
     * throws. An archive that yields no packageInfo or applicationInfo returns before any field is
     * set.
     */
    fun parseApkFile(packageManager: PackageManager, node: FileNode): ApkInfo {
        val file = node.file
        val sourceFile = node.document
        val info = ApkInfo()
        var targetPath: String? = null
        var enabled = false
        try {
            // Empty string when the node has neither a document nor a file.
            targetPath = sourceFile?.path ?: file?.absolutePath ?: ""
            val packageInfo = packageManager.getPackageArchiveInfo(targetPath, 128)
            if (packageInfo == null) return info
            val applicationInfo = packageInfo.applicationInfo
            if (applicationInfo == null) return info
            val pkg = packageInfo.packageName
            if (!ReadableSize.isBlank(pkg)) {
                val manager = AppContext.getApp().packageManager
                try { enabled = manager.getApplicationInfo(pkg, 0).enabled } catch (e: PackageManager.NameNotFoundException) { enabled = false }
            }
            applicationInfo.sourceDir = targetPath
            applicationInfo.publicSourceDir = targetPath
            val label = applicationInfo.loadLabel(packageManager).toString()
            info.packageName = packageInfo.packageName
            info.label = label
            info.versionName = packageInfo.versionName
            try { info.icon = applicationInfo.loadIcon(packageManager) } catch (e: Throwable) { e.printStackTrace() }
        } catch (e: Exception) { e.printStackTrace() }
        info.isInstalled = enabled
        info.title = node.name
        info.path = targetPath ?: ""
        // Both size and lastModified fall back to 0 when the node has neither source.
        info.size = sourceFile?.length ?: (file?.length() ?: 0L)
        info.lastModified = sourceFile?.lastModified ?: (file?.lastModified() ?: 0L)
        return info
    }

    /**
     * Walks a tree with a stack and totals the length of every regular file except .obb files.
     * Empty or unreadable folders are listed in paths by their own path so they get deleted too.
     * Each .obb file sets hasObb, is added to the shared obbPaths and is not counted. A missing
     * path gives size 0 and no paths.
     */
    fun measureDirectory(path: String): MeasureResult {
        val result = MeasureResult()
        val file = File(path)
        var size = 0L
        if (file.exists()) {
            val stack = Stack<File>()
            stack.add(file)
            while (stack.size > 0) {
                val pop = stack.pop()
                val cache = result.paths
                if (pop.isDirectory) {
                    val files = pop.listFiles()
                    if (files != null && files.isNotEmpty()) { for (f in files) stack.push(f) }
                    else cache.add(pop.absolutePath)
                    continue
                }
                val name = pop.name.lowercase(Locale.getDefault())
                if (name.endsWith(".obb")) { result.hasObb = true; obbPaths.add(pop.absolutePath); continue }
                cache.add(pop.absolutePath)
                // A length error counts as 0 bytes instead of stopping the walk.
                size += try { pop.length() } catch (e: Throwable) { e.printStackTrace(); 0L }
            }
        }
        result.size = size
        return result
    }

    /**
     * Asks MediaStore's external files table for rows whose _data ends in .apk, newest first, and
     * hands the cursor to readMediaCursor. The cursor is closed in finally even if reading fails.
     * Any error, or a null cursor, yields an empty ApkGroup rather than an exception.
     */
    suspend fun queryApkFiles(isScanning: Boolean): ApkGroup {
        val context = AppContext.getApp().applicationContext
        if (context == null) return ApkGroup()
        var result: ApkGroup? = null
        try {
            val uri = MediaStore.Files.getContentUri("external")
            // The LIKE pattern is a coarse filter; readMediaCursor checks the suffix and the
            // storage root again for each row.
            val query = context.contentResolver.query(uri, mediaProjection, "(_data LIKE '%.apk')", null, "date_added DESC")
            if (query != null) {
                result = try { readMediaCursor(query, isScanning) } finally { query.close() }
            } else result = ApkGroup()
        } catch (e: Throwable) { e.printStackTrace() }
        return result ?: ApkGroup()
    }

    /**
     * Builds the app cache group; without MANAGE_EXTERNAL_STORAGE it returns an empty group. It
     * first adds the system cache entry from scanSystemCache, then walks each user app's data
     * folder depth-first. A cache entry opens at each rule match, each depth-1 folder named like
     * cache, and each stray junk file, and it closes when the walk returns to that depth. Literal
     * rule paths outside the folder are then measured on their own. Apps with a non-zero total are
     * added to the group and to totalBytes.
     */
    suspend fun scanAppCaches(map: ArrayMap<String, ArrayList<AppInfo>>, isScanning: Boolean): AppCacheGroup {
        val result = AppCacheGroup()
        if (!XXPermissions.isGranted(AppContext.getApp(), "android.permission.MANAGE_EXTERNAL_STORAGE")) return result
        val application = AppContext.getApp()
        val ownPackage = application.packageName
        val packageManager = application.packageManager
        // Clears the shared node registry before walking, so entries left from an earlier scan are
        // dropped.
        FileNode.nodes.clear()
        try {
            // Passes the install_app_key list, which scanSystemCache may shorten in place.
            val systemCache = scanSystemCache(application, map["install_app_key"])
            if (systemCache != null) result.addSystemCache(systemCache)
            // Without the user-app list, only the system cache entry is returned.
            val apps = map["no_system_app_key"] ?: return result
            for (appInfo in apps) {
                if (isScanning && state == ScanState.SCAN_STOP) break
                if (appInfo.packageName == ownPackage) continue
                val garbageList = GarbageRules.getGarbageList(appInfo.packageName)
                val cacheMap = LinkedHashMap<String, GarbageRule>()
                // Keyed by rule path so a closed cache entry can look up its label and
                // description; a later rule with the same path replaces an earlier one.
                for (rule in garbageList) { val key = rule.path ?: ""; cacheMap[key] = rule }
                // rule paths containing "<" are regular expressions, the rest are literal paths
                val patterns = ArrayList<String>()
                val paths = ArrayList<String>()
                if (garbageList.isNotEmpty()) {
                    for (rule in garbageList) {
                        val rulePath = rule.path ?: ""
                        if (rulePath.contains("<")) patterns.add(rule.path ?: "") else paths.add(rule.path ?: "")
                    }
                }
                // The trailing slash makes the startsWith test on outside paths below match this
                // folder's contents, not a sibling whose name merely begins the same way.
                appInfo.dataPath = appInfo.dataPath + "/"
                var appSize = 0L
                val items = ArrayList<JunkItem>()
                val removed = ArrayList<String>()
                val root = FileNode(appInfo.dataPath)
                if (root.exists()) {
                    val stack = Stack<FileNode>()
                    stack.push(root)
                    // Depth of the open cache entry; popping any node at that depth or shallower
                    // means the walk has left the entry.
                    var cacheDepth = 0L
                    // Depth of the dot-named folder currently being walked, or -1 outside any.
                    var hiddenDepth = -1L
                    var tempCache: MeasureResult? = null
                    var inCache = false
                    var cachePath = ""
                    var matchedRule: String? = ""
                    var cacheSize = 0L
                    while (!stack.isEmpty()) {
                        if (isScanning && state == ScanState.SCAN_STOP) break
                        val node = stack.pop()
                        // Resets to -1 once the walk pops a node no deeper than the hidden folder;
                        // deeper nodes inherit the mark. For example, .thumbs at depth 2 sets it
                        // to 2, its files at depth 3 stay hidden, and the next depth-2 node clears
                        // it.
                        var hidden = if (node.depth <= hiddenDepth) -1L else hiddenDepth
                        // leaving the current cache folder: record it
                        if (node.depth <= cacheDepth && inCache) {
                            cachePath.contains("/Android/data/com.facebook.katana/cache")
                            val isObb = tempCache?.hasObb == true
                            // An entry whose only contents were .obb files is dropped, and its
                            // path is later removed from the app's cachePaths.
                            if (isObb && (tempCache?.paths?.size ?: 0) == 0) {
                                removed.add(cachePath)
                            } else {
                                val name = File(cachePath).name.lowercase(Locale.getDefault())
                                // A folder whose name contains cache and whose measured size
                                // exceeds 31457280 bytes is dropped in the same way rather than
                                // reported.
                                if (name.contains("cache") && cacheSize > 31457280L) {
                                    removed.add(cachePath)
                                } else {
                                    cacheFiles[cachePath] = tempCache?.paths ?: ArrayList()
                                    val item = JunkItem()
                                    item.path = cachePath
                                    // Reported size is the measured size times 1.2, truncated, so
                                    // 1000 measured bytes report as 1200.
                                    item.size = (cacheSize * 1.2f).toLong()
                                    // matchedRule is null for entries opened by a name or suffix
                                    // test, so those carry no label or description.
                                    if (matchedRule != null) {
                                        val rule = cacheMap[matchedRule]
                                        if (rule != null) {
                                            item.label = rule.label ?: ""
                                            item.description = rule.description ?: ""
                                        }
                                    }
                                    appSize += item.size
                                    items.add(item)
                                    cacheSize = 0L
                                }
                            }
                            inCache = false
                            cacheSize = 0L
                        }
                        val nodeFile = node.file
                        val document = node.document
                        val nodePath = document?.path ?: nodeFile?.absolutePath ?: ""
                        if (!inCache) {
                            var matched = false
                            if (patterns.isNotEmpty()) {
                                for (pattern in patterns) {
                                    // Every pattern is tried and the last one that matches wins; a
                                    // new Regex is compiled for each node and pattern.
                                    if (Regex(pattern).matches(nodePath)) {
                                        matchedRule = pattern
                                        matched = true
                                    }
                                }
                            }
                            // Only a node outside an open entry can open one, so entries never
                            // nest.
                            if (matched || paths.contains(nodePath)) {
                                tempCache = MeasureResult()
                                cacheDepth = node.depth
                                // A literal match uses the path itself as the rule key into
                                // cacheMap.
                                if (!matched) matchedRule = nodePath
                                cachePath = nodePath
                                inCache = true
                            }
                        }
                        if (!node.isDirectory) {
                            var measure = tempCache
                            var depth = cacheDepth
                            // A .log, .xlog or .tmp file outside any entry opens a one-file entry
                            // at its own depth, which the next node popped at that depth or
                            // shallower closes.
                            if (isJunkFile(node.name) && !paths.contains(nodePath) && !inCache && !paths.contains(nodePath)) {
                                paths.add(nodePath)
                                measure = MeasureResult()
                                depth = node.depth
                                matchedRule = null
                                cachePath = nodePath
                                inCache = true
                            }
                            // Inside an entry, every non-.obb file is recorded for deletion and
                            // its length added to cacheSize.
                            if (inCache && !node.name.lowercase(Locale.ENGLISH).endsWith(".obb")) {
                                measure?.paths?.add(nodePath)
                                cacheSize += document?.length ?: (nodeFile?.length() ?: 0L)
                            } else {
                                if (inCache) {
                                    // A .obb file inside an entry marks it and is kept out of the
                                    // size.
                                    measure?.markObb()
                                    obbPaths.add(nodePath)
                                }
                                // APKs outside hidden folders
                                if (hidden == -1L && nodePath.endsWith(".apk")) {
                                    // Reached only for files outside an open entry, since inside
                                    // one every non-.obb file took the branch above. Parsed APKs
                                    // go into apks and apkSize, but into totalBytes only while
                                    // scanning.
                                    try {
                                        val apk = parseApkFile(packageManager, node)
                                        result.apks.add(apk)
                                        result.apkSize = result.apkSize + apk.size
                                        if (isScanning) withContext(Dispatchers.Main) { totalBytes += apk.size }
                                    } catch (e: Throwable) { e.printStackTrace() }
                                }
                            }
                            // Writes back the entry state, which the junk-file branch above may
                            // have replaced.
                            tempCache = measure
                            cacheDepth = depth
                        } else {
                            // A dot-named folder marks its subtree hidden, so APKs inside it are
                            // not parsed.
                            if (hidden == -1L && node.name.startsWith(".")) hidden = node.depth
                            // Folders directly under the app's data folder whose name contains
                            // cache open an entry even without a rule.
                            if (node.depth == 1L) {
                                val lowerName = node.name.lowercase(Locale.ENGLISH)
                                if (lowerName.contains("cache") && !inCache && !paths.contains(nodePath)) {
                                    paths.add(nodePath)
                                    tempCache = MeasureResult()
                                    cacheDepth = node.depth
                                    matchedRule = null
                                    inCache = true
                                    cachePath = nodePath
                                }
                            }
                            val children = node.children
                            if (children == null || children.isEmpty()) {
                                // An empty or unreadable folder inside an entry is recorded so
                                // that it is deleted too.
                                if (inCache) tempCache?.paths?.add(nodePath)
                            } else {
                                // Children are pushed in listing order and so are popped in
                                // reverse.
                                for (child in children) stack.push(child)
                            }
                        }
                        hiddenDepth = hidden
                    }
                    // Closes an entry still open when the stack empties, using the same drop rules
                    // as above.
                    if (inCache) {
                        val isObb = tempCache?.hasObb == true
                        if (isObb && (tempCache?.paths?.size ?: 0) == 0) {
                            removed.add(cachePath)
                        } else {
                            val name = File(cachePath).name.lowercase(Locale.getDefault())
                            if (name.contains("cache") && cacheSize > 31457280L) {
                                removed.add(cachePath)
                            } else {
                                cacheFiles[cachePath] = tempCache?.paths ?: ArrayList()
                                val item = JunkItem()
                                item.path = cachePath
                                item.size = (cacheSize * 1.2f).toLong()
                                if (matchedRule != null) {
                                    val rule = cacheMap[matchedRule]
                                    if (rule != null) {
                                        item.label = rule.label ?: ""
                                        item.description = rule.description ?: ""
                                    }
                                }
                                appSize += item.size
                                items.add(item)
                            }
                        }
                    }
                }
                // literal rule paths outside the app's data folder
                for (path in paths) {
                    // Paths inside the data folder were handled by the walk, including the
                    // junk-file and cache-folder paths it added; only the others are measured
                    // here.
                    if (path.startsWith(appInfo.dataPath)) continue
                    val fileStack = Stack<File>()
                    val file = File(path)
                    if (!file.exists()) continue
                    fileStack.push(file)
                    val fileList = ArrayList<String>()
                    var size = 0L
                    // Every regular file except .obb is listed and summed. Once the stack empties,
                    // the entry is stored with its size times 1.2, even when that size is 0.
                    while (true) {
                        if (fileStack.size <= 0) {
                            cacheFiles[path] = fileList
                            val item = JunkItem()
                            item.path = path
                            item.size = (size * 1.2f).toLong()
                            val rule = cacheMap[path]
                            if (rule != null) {
                                item.label = rule.label ?: ""
                                item.description = rule.description ?: ""
                            }
                            appSize += item.size
                            items.add(item)
                            break
                        }
                        val pop = fileStack.pop()
                        if (pop.isDirectory) {
                            val files = pop.listFiles()
                            if (files != null) for (f in files) fileStack.push(f)
                            continue
                        }
                        val name = pop.name.lowercase(Locale.getDefault())
                        if (name.endsWith(".obb")) { obbPaths.add(pop.absolutePath); continue }
                        fileList.add(pop.absolutePath)
                        size += pop.length()
                    }
                }
                // Dropped entries are taken out of paths before it becomes the app's cachePaths.
                for (path in removed) paths.remove(path)
                appInfo.cachePaths = paths
                if (appSize > 0L) {
                    // Apps with zero bytes found are left out of the group entirely.
                    withContext(Dispatchers.Main) { totalBytes += appSize }
                    appInfo.totalSize = appSize
                    appInfo.update()
                    result.addApp(appInfo, items)
                    // A 1 ms delay suspends briefly between apps.
                    try { delay(1L) } catch (e: Throwable) { e.printStackTrace() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * For each cache type from GarbageRules, measures every rule path of that type and groups the
     * non-empty ones into a JunkCategory. Without MANAGE_EXTERNAL_STORAGE it returns an empty
     * group. Types with a zero total are skipped, and each kept category adds its total to
     * totalBytes. Any failure ends the scan with the categories gathered so far.
     */
    suspend fun scanJunkFiles(isScanning: Boolean): JunkGroup {
        val result = JunkGroup()
        if (!XXPermissions.isGranted(AppContext.getApp(), "android.permission.MANAGE_EXTERNAL_STORAGE")) return result
        try {
            val cacheTypes = GarbageRules.getCacheTypes()
            if (cacheTypes.isEmpty()) return result
            for (type in cacheTypes) {
                if (isScanning && state == ScanState.SCAN_STOP) break
                // A null type is skipped.
                val list = GarbageRules.getGarbageByCacheType(type ?: continue)
                var categorySize = 0L
                val subFiles = ArrayList<JunkItem>()
                if (list.isNotEmpty()) {
                    var fileCount = 0
                    for (item in list) {
                        if (isScanning && state == ScanState.SCAN_STOP) break
                        val path = item.filePath ?: ""
                        // Empty_folders rules match only folders that exist and list no children.
                        // Their size is File.length of the folder itself, and their count comes
                        // from countFiles.
                        if ("Empty_folders" == type) {
                            val dir = File(path)
                            if (dir.exists()) {
                                val children = dir.listFiles()
                                if (children == null || children.isEmpty()) {
                                    val sub = JunkItem()
                                    sub.path = path
                                    val size = File(path).length()
                                    sub.size = size
                                    categorySize += size
                                    fileCount += countFiles(File(path))
                                    subFiles.add(sub)
                                }
                            }
                        } else {
                            val measure = measureDirectory(path)
                            // A folder holding .obb files records its non-.obb paths for
                            // clearPath; if nothing else was measured, it is left out.
                            if (measure.hasObb) { cacheFiles[path] = measure.paths; if (measure.size == 0L) continue }
                            val sub = JunkItem()
                            sub.path = path
                            // Size times 1.2, as in scanAppCaches: 500 measured bytes report as
                            // 600.
                            val size = (measure.size * 1.2f).toLong()
                            sub.size = size
                            categorySize += size
                            fileCount += countFiles(File(path))
                            subFiles.add(sub)
                        }
                    }
                    if (categorySize > 0) {
                        withContext(Dispatchers.Main) { totalBytes += categorySize }
                        // The category takes its name and icon from the first rule of the type.
                        val name = list[0].path ?: ""
                        val junkEntry = JunkCategory(name)
                        junkEntry.icon = list[0].icon
                        junkEntry.type = type
                        junkEntry.size += categorySize
                        junkEntry.fileCount = fileCount
                        junkEntry.items.addAll(subFiles)
                        if (result.categories == null) result.categories = ArrayList()
                        result.categories?.add(junkEntry)
                        delay(1L)
                    }
                }
            }
        } catch (e: Throwable) { e.printStackTrace() }
        return result
    }

    /**
     * Returns one AppInfo summarising per-app system cache bytes. It returns null when the list is
     * null, usage-stats access is not allowed, or no activity answers
     * ACTION_USAGE_ACCESS_SETTINGS. Each app's cacheBytes are summed over all storage volumes
     * through StorageStatsManager. Apps with zero cache are left out, and the loop stops once 15
     * apps with cache are collected.
     */
    suspend fun scanSystemCache(application: Application, list: ArrayList<AppInfo>?): AppInfo? {
        if (list == null) return null
        var cache: SystemCache
        val granted = try {
            val packageInfo = application.packageManager.getApplicationInfo(application.packageName, 0)
            val appOpsManager = application.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, packageInfo.uid, packageInfo.packageName) == AppOpsManager.MODE_ALLOWED
        } catch (e: Throwable) { e.printStackTrace(); false }
        val unavailable = if (granted) {
            val queryIntentActivities = ArrayList<ResolveInfo>()
            try {
                queryIntentActivities.addAll(application.packageManager.queryIntentActivities(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY))
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            queryIntentActivities.size <= 0
        } else true
        if (unavailable) return null
        val formatTime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
        // The stored date defaults to today, so with no stored value the check counts as the same
        // day and cleanedPackages is kept.
        val LAST_CLEAN_SYSTEM_CACHE_TIME = formatTime == AppPrefs.getString("last_clean_system_cache_time", TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"))
        val collection = cleanedPackages
        if (!LAST_CLEAN_SYSTEM_CACHE_TIME) collection.clear()
        processedPackages.clear()
        if (collection.isNotEmpty()) {
            val hashSet = LinkedHashSet<AppInfo>()
            for (info in list) if (collection.contains(info.packageName)) hashSet.add(info)
            // Removes the skipped apps from the passed list itself, not from a copy.
            list.removeAll(hashSet)
        }
        val appInfo = AppInfo()
        appInfo.appName = application.resources.getString(2131821469)
        val arrayList = ArrayList<SystemCache>()
        for (info in list) {
            try {
                val storageStatsManager = application.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                val storageManager = application.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val storageVolumes = storageManager.storageVolumes
                var cachePackageSize = 0L
                for (storageVolume in storageVolumes) {
                    val uuidStr = storageVolume.uuid
                    // A volume without a UUID string is the primary one and uses UUID_DEFAULT.
                    val uuid = if (uuidStr == null) StorageManager.UUID_DEFAULT else UUID.fromString(uuidStr)
                    val uid = try { application.packageManager.getApplicationInfo(info.packageName, 128).uid } catch (e: Exception) { e.printStackTrace(); -1 }
                    // cacheBytes are added across volumes; 4000000 bytes internal plus 1000000 on
                    // a second volume give 5000000.
                    cachePackageSize += storageStatsManager.queryStatsForUid(uuid, uid).cacheBytes
                }
                if (cachePackageSize > 0) {
                    cache = SystemCache()
                    cache.cacheSize = cachePackageSize
                    cache.packageName = info.packageName
                    cache.appName = info.appName
                    cache.applicationInfo = info.applicationInfo
                    arrayList.add(cache)
                    appInfo.cacheSize += cachePackageSize
                    withContext(Dispatchers.Main) { totalBytes += cachePackageSize }
                    try { delay(1L) } catch (e: Throwable) { e.printStackTrace() }
                }
                // Every app that reaches this point is recorded, whether or not it had cache.
                processedPackages.add(info.packageName)
                if (arrayList.size == 15) break
            } catch (e: Throwable) {
                e.message
                e.printStackTrace()
            }
        }
        appInfo.cacheList = arrayList
        appInfo.viewType = 0
        return appInfo
    }

    /**
     * Turns each cursor row into an ApkInfo. Rows with an empty path, no .apk suffix, or a path
     * outside PathConstants.SD_PATH are skipped, and an unreadable _size counts as 0. An entry
     * equal to one already added is skipped, so its size is not added twice. CancellationException
     * is rethrown so cancelling the coroutine stops the loop; other row errors are logged and the
     * row is skipped.
     */
    suspend fun readMediaCursor(cursor: Cursor, isScanning: Boolean): ApkGroup {
        val result = ApkGroup()
        var apkPath: String
        while (cursor.moveToNext()) {
            try {
                apkPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                val mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"))
                val size = try { cursor.getString(cursor.getColumnIndexOrThrow("_size")).toLong() } catch (e: Exception) { e.printStackTrace(); 0L }
                if (apkPath.isEmpty()) continue
                if (apkSuffixes.none { apkPath.endsWith(it) }) continue
                if (!apkPath.startsWith(PathConstants.SD_PATH)) continue
                val parsed = parseApkInfo(size, apkPath, title!!)
                parsed.mimeType = if (!TextUtils.isEmpty(mimeType)) mimeType!! else ""
                // Suspending once per row lets a cancelled job stop here.
                try { delay(1L) } catch (e: CancellationException) { throw e } catch (e: Throwable) { e.printStackTrace() }
                val apks = result.apks ?: emptyList()
                if (apks.contains(parsed)) continue
                // Only a scan run adds to the shared total; other callers just get the group.
                if (isScanning) withContext(Dispatchers.Main) { totalBytes += parsed.size }
                result.add(parsed)
            } catch (e: CancellationException) { throw e } catch (e: Exception) { e.printStackTrace() }
        }
        return result
    }

    // The scan state the scan steps and the list clicks read here; CleanerState holds the rest of it.
    var activity: ActivityRef?
        get() = CleanerState.activityRef
        set(value) { CleanerState.activityRef = value }
    val activityRef: ActivityRef? get() = CleanerState.activityRef
    /**
     * Same field as state under another name.
     */
    var scanState: ScanState2
        get() = state
        set(value) { state = value }
    val scanInterval: Long get() = CleanerState.scanInterval
    /**
     * isEnabled and selectable both read enabled.
     */
    val isEnabled: Boolean get() = enabled
    val selectable: Boolean get() = enabled
    /** The five scan results; the scan counts as fresh only while all are present. */
    val resultA: Any? get() = appGroup
    val resultB: Any? get() = trashList
    val resultC: Any? get() = junkGroup
    val resultD: Any? get() = apkList
    val resultE: Any? get() = junkSelection
    /** The running clean (StartCleanContinuation keeps it in CleanerState.finishJob). */
    val startJob: Job? get() = CleanerState.finishJob
    val cleanupJob: Job? get() = CleanerState.finishJob
    /**
     * getElapsed and leftoverSize both return CleanerState.totalSize().
     */
    fun getElapsed(): Long = CleanerState.totalSize()
    fun leftoverSize(): Long = CleanerState.totalSize()

    /** The bytes chosen for cleaning on the result list, and the paths and typed file lists behind them. */
    @JvmField var totalSelected = 0L
    var selectedSize: Long
        get() = totalSelected
        set(value) { totalSelected = value }
    @JvmField var selectedGroup = false
    @JvmField val pendingTypes = HashMap<Int, List<String>>()
    /**
     * The delta is signed: selecting 500 bytes and then unselecting 200 leaves 300.
     */
    fun changeSelectedSize(delta: Long) { totalSelected += delta }
    /**
     * Duplicates are ignored, so selecting a path twice still needs only one unselectPath.
     */
    fun selectPath(path: String) { if (!pendingItems.contains(path)) pendingItems.add(path) }
    fun unselectPath(path: String) { pendingItems.remove(path) }
    /**
     * addPath and removePath perform the same operations as selectPath and unselectPath.
     */
    fun addPath(path: String) = selectPath(path)
    fun removePath(path: String) = unselectPath(path)
}
