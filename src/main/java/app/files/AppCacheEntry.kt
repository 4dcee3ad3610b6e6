package app.files

import com.x.secret.browser.ui.garbage.bean.AppInfo

/** One app's junk in a scan result (JunkAppGroup): the app, its junk files and their total size. */
class AppCacheEntry {
    var appInfo: AppInfo? = null
    var size: Long = 0L
    var files: MutableList<TrashItem>? = null

    /** The junk files, as the result list reads them. */
    val trashItems: MutableList<TrashItem>? get() = files
}
