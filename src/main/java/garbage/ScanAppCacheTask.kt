/*
 * Builds the app-cache and APK-file entries of the cleaner's result list from an app scan, then
 * finishes the scanning screen. It calls prepare, stores the scan in the shared appCache and
 * CleanerState.cacheSize, and turns each app entry into a GarbageChild holding TrasjChildDetails
 * inside one group tagged count 1. Scanned APK files are then merged into the group tagged count
 * 4, which is created if absent. It then pads the run to minDurationSeconds measured from
 * startNanos, cutting the wait short once an ad is ready. Last, on the main thread, it switches
 * the activity's Lottie view to the success animation.
 */
package garbage

import ads.AdManager
import android.graphics.Bitmap
import android.os.SystemClock
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.context.AppContext
import clean.CleanConfig
import com.blankj.utilcode.util.ImageUtils
import com.x.secret.browser.R
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import com.x.secret.browser.ui.garbage.bean.SystemCache
import com.x.secret.browser.ui.garbage.bean.TrasjChildDetails
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import app.ui.binding.ActivityGarbageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.files.AppCacheEntry
import app.files.TrashItem
import app.billing2.PathUtils

suspend fun scanAppCache() {
    prepare()

    // A null shared config falls back to a fresh CleanConfig, so scanApps always receives
    // settings.
    val nn = config ?: CleanConfig()
    appCache = scanApps(nn, true)
    // The total is stored even when it is zero; a null scan result counts as 0 bytes.
    CleanerState.cacheSize = appCache?.sumSize() ?: 0L


    val application = AppContext.getContext()


    // The trash group is built only when the scan found bytes; with 0 bytes this part is skipped,
    // but the APK section below still runs.
    if ((appCache?.sumSize() ?: 0L) > 0) {
        // add 添加第一个分组
        val childs = ArrayList<GarbageChild>()
        val group = GarbageGroup()
        // firstSize and totalSize both start at the scanned sum and are not reduced when an app
        // entry below yields no details.
        group.firstSize = appCache?.sumSize() ?: 0
        group.totalSize = group.firstSize
        group.title = (application.getString(R.string.trash))
        group.setHasSelected(false)
        group.setSelected(true)

        // This list serves only as the emptiness guard for the loop; a null cache or null apps
        // list gives an empty ArrayList.
        val apps: ArrayList<AppCacheEntry> = if (appCache != null) {
            if (appCache?.apps?.isEmpty() == true) ArrayList() else appCache?.apps!!
        } else {
            ArrayList()
        }

        if (apps.isNotEmpty()) {
            for (aic in if (appCache?.apps == null) ArrayList() else appCache?.apps!!) {
                val appInfo = aic.appInfo
                val ygc = GarbageChild()
                ygc.desc = (appInfo?.packageName)
                ygc.files = (appInfo?.paths)
                ygc.title = (appInfo?.summary)
                ygc.category = (appInfo?.name)
                ygc.setSelected(true)
                val sizes: Long = appInfo?.size ?: 0
                ygc.fileSize = (sizes)
                ygc.totalSize = (sizes)
                // A nonzero type takes its icon from the package through PathUtils.iconPath and
                // gets fileCount 1. Type 0, or a null appInfo, gets the stock system-cache icon
                // and fileCount 0.
                if ((appInfo?.type ?: 0) != 0) {

                    // A failed icon load is printed and leaves iconBytes unset, so one bad package
                    // does not stop the scan.
                    try {
                        ygc.iconBytes = ImageUtils.drawable2Bytes(
                            PathUtils.iconPath(appInfo!!.packageName),
                            Bitmap.CompressFormat.PNG, 100
                        )
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }

                    ygc.fileCount = 1
                } else {

                    // lastAppSize is overwritten for every type-0 entry, so after the loop it
                    // holds the size of the last such entry.
                    lastAppSize = appInfo?.size ?: 0

                    ygc.iconBytes = ImageUtils.drawable2Bytes(
                        ContextCompat.getDrawable(
                            application,
                            R.drawable.ic_systemcache_icon
                        ),
                        Bitmap.CompressFormat.PNG, 100
                    )

                    ygc.fileCount = 0
                }
                val child = ArrayList<TrasjChildDetails>()
                // Unlike the icon choice above, a null appInfo lands in this branch and is built
                // from its trash items; only a non-null type-0 entry reads appInfo.caches.
                if (appInfo == null || appInfo.type != 0) {

                    val filez = ArrayList<String>()
                    var sizzz = 0L
                    val trashItems: List<TrashItem> = aic.trashItems ?: emptyList()
                    for (trashItem in trashItems) {
                        val path = trashItem.path
                        val size = trashItem.size
                        // Zero-byte items are dropped. Every other path goes to markCached. Paths
                        // for which isSpecialCache is true are not listed one by one; their paths
                        // and sizes are collected into filez and sizzz.
                        if (size != 0L) {
                            markCached(path)
                            if (isSpecialCache(path)) {
                                filez.add(path)
                                sizzz += size
                            } else {
                                val trasjChildDetails = TrasjChildDetails()
                                trasjChildDetails.owner = (trashItem.displayName)
                                trasjChildDetails.mimeType = (trashItem.title)
                                // The owner falls back to the appcache_unknown text when the title
                                // is "Unknown_Cache", or when the display name is empty or
                                // "unknown".
                                if ("Unknown_Cache" == trasjChildDetails.mimeType) {
                                    trasjChildDetails.owner = (application.getString(R.string.appcache_unknown))
                                } else if (TextUtils.isEmpty(trasjChildDetails.owner) || "unknown" == trasjChildDetails.owner) {
                                    trasjChildDetails.owner = (application.getString(R.string.appcache_unknown))
                                }
                                trasjChildDetails.setDir(true)
                                trasjChildDetails.setType(path)
                                trasjChildDetails.setPath(path)
                                trasjChildDetails.name = (appInfo?.name)
                                trasjChildDetails.setCount(1)
                                trasjChildDetails.size = (size)
                                child.add(trasjChildDetails)
                            }
                        }
                    }
                    // All special-format paths of one app fold into a single miscellaneous entry.
                    // For example, items of 300 and 700 bytes give one entry of 1000 bytes with
                    // both paths as sub-paths.
                    if (sizzz > 0) {
                        val trasjChildDetails = TrasjChildDetails()
                        trasjChildDetails.owner = (application.getString(R.string.miscellaneous))
                        trasjChildDetails.mimeType = ("Special_Format_Cache")
                        trasjChildDetails.setDir(true)
                        trasjChildDetails.setType(application.getString(R.string.miscellaneous))
                        trasjChildDetails.name = (appInfo?.name)
                        trasjChildDetails.setCount(1)
                        trasjChildDetails.size = (sizzz)
                        trasjChildDetails.setSubPaths(filez)
                        child.add(trasjChildDetails)
                    }
                } else {
                    // Each SystemCache becomes a detail with count 0, and its package icon is
                    // stored through setHash. If the icon fails, the error is printed and the
                    // detail is still added.
                    try {
                        val systemCaches = ArrayList<SystemCache>()
                        val caches = appInfo?.caches
                        if (caches != null) {
                            systemCaches.addAll(caches)
                        }
                        for (sc in systemCaches) {
                            val details = TrasjChildDetails()
                            details.setDir(true)
                            details.setType(sc.packageName)
                            details.name = (sc.title)
                            details.setCount(0)
                            details.size = (sc.size)
                            try {
                                details.setHash(
                                    ImageUtils.drawable2Bytes(
                                        PathUtils.iconPath(sc.packageName),
                                        Bitmap.CompressFormat.PNG, 100
                                    )
                                )
                            } catch (`in`: Throwable) {
                                `in`.printStackTrace()
                            }
                            child.add(details)
                        }
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
                // An app whose details list ends up empty is left out of the group.
                if (child.isNotEmpty()) {
                    ygc.setDetails(child)
                    childs.add(ygc)
                }
            }
        }
        // Count 1 tags this group. A group without children is not added to garbageGroups.
        if (childs.size != 0) {
            group.children = (childs)
            group.count = (1)
            garbageGroups.add(group)
        }
    }


    appCache?.let {
        // The APK section runs only when the scan returned at least one file.
        if ((it.files?.size ?: 0) > 0) {
            // add 添加第4个分组
            val apkFileSet = HashSet<String>()
            var group: GarbageGroup? = null
            var childs: MutableList<GarbageChild>? = null
            // This loop finds the first existing group tagged count 4 and collects its child
            // titles, so that file names already listed are skipped. If that group's children are
            // null, a new list is started.
            for (gg in garbageGroups) {
                if (gg.count != 4) continue
                group = gg
                childs = gg.children
                if (childs != null) {
                    for (c in childs) {
                        apkFileSet.add(c.title ?: "")
                    }
                } else {
                    childs = ArrayList<GarbageChild>()
                }
                break
            }
            // isNew is fixed before a group is created here. Only a new group gets its title and
            // selection set and is later added to garbageGroups. An existing group is updated in
            // place.
            val isNew: Boolean = group == null
            if (group == null) {
                childs = ArrayList<GarbageChild>()
                group = GarbageGroup()
            }
            if (isNew) {
                group.title = (AppContext.getApplication().getString(R.string.apk_files))
                group.setHasSelected(false)
                group.setSelected(true)
            }
            appCache?.files?.size
            for (f in appCache?.files ?: emptyList()) {
                // apkFileSet is not updated inside this loop, so it filters only against children
                // that existed before it.
                if (!apkFileSet.contains(f.fileName)) {
                    apkList?.addApk(f)
                } else {
                    continue
                }
                val group_child = GarbageChild()
                group_child.desc = (f.appVersionName)
                group_child.title = (f.fileName)
                group_child.setSelected(true)
                group_child.fileSize = f.size
                group_child.totalSize = group_child.fileSize
                // fileCount 4 matches this child to the APK group's count.
                group_child.fileCount = (4)
                group_child.detail = f
                childs?.add(group_child)
                markCached(f.fileName)
                // The group's size grows by each added file. For example, a new group gaining
                // files of 2,000 and 3,000 bytes ends with firstSize and totalSize of 5,000.
                group.firstSize += f.size
                group.totalSize = (group.firstSize)
            }

            // An existing group gets the list reassigned. A new group is added only when it
            // received children.
            if ((childs?.size ?: 0) != 0) {
                group.children = (childs)
                if (isNew)
                {
                    group.count = (4)
                    garbageGroups.add(group)
                }
            }
        }
    }
    // This sets a minimum scan time. For example, with minDurationSeconds of 3 and 1.2 s already
    // spent, waitTimeMillis becomes 1800.
    val MIN_DURATION_NANOS: Long = minDurationSeconds * 1_000_000_000L
    val elapsedNanos = System.nanoTime() - startNanos
    if (elapsedNanos < MIN_DURATION_NANOS) {
        val waitTimeNanos = MIN_DURATION_NANOS - elapsedNanos
        val waitTimeMillis = waitTimeNanos / 1_000_000
        val startTime = SystemClock.elapsedRealtime()
        // The wait runs in steps of at most 1000 ms and checks both conditions before each step.
        // It stops as soon as AdManager.hasInsertOrNative() is true. With 1800 ms left and no ad,
        // it sleeps 1000 ms, then 800 ms, then exits.
        while (true) {
            val elapsedTime = SystemClock.elapsedRealtime() - startTime
            if (elapsedTime >= waitTimeMillis) {
                break
            }
            if (AdManager.hasInsertOrNative()) {
                break
            }
            val remainingWaitTime = waitTimeMillis - (SystemClock.elapsedRealtime() - startTime)
            val sleepTime = if (remainingWaitTime < 1000) remainingWaitTime else 1000
            delay(sleepTime)
            AdManager.hasInsertOrNative()
        }
    }

    // Nothing is done on the main thread when activityRef is null or isActivityGone() is true.
    // Otherwise the current animation is cancelled and the success animation plays once, because
    // repeatCount is 0.
    withContext(Dispatchers.Main) {
        activityRef?.let {
            with((it as GarbageActivity)) {
                if (isActivityGone()) return@let
                binding!!.let {
                    it as ActivityGarbageBinding
                    it.lottieView.cancelAnimation()
                    it.lottieView.setAnimation(R.raw.garbage_anim_successfully)
                    it.lottieView.repeatCount = 0
                    it.lottieView.playAnimation()
                }
            }
        }
    }
}
