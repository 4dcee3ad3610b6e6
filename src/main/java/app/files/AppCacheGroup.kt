package app.files

import com.x.secret.browser.ui.garbage.bean.AppInfo

/**
 * What the app-cache step of a junk scan found: the system cache entry, each app with its junk
 * folders, and the APK files met in the apps' folders.
 */
class AppCacheGroup : ApkGroup() {
    /** The system cache group (viewType 0), when usage access allowed reading it. */
    var systemCache: AppInfo? = null
    val apps: ArrayList<AppInfo> = ArrayList()
    /** Each app's junk folders, by package name. */
    val items: HashMap<String, ArrayList<JunkItem>> = HashMap()
    var totalSize: Long = 0L

    fun addSystemCache(cache: AppInfo) {
        systemCache = cache
        totalSize += cache.cacheSize
    }

    fun addApp(app: AppInfo, junk: ArrayList<JunkItem>) {
        apps.add(app)
        items[app.packageName] = junk
        totalSize += app.totalSize
    }
}
