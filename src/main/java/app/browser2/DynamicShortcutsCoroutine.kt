/*
 * Runs delayed start-up work for the main screen: after a pause it starts the foreground service,
 * publishes four launcher shortcuts and, after a second pause, starts browser sync. The class
 * adapts the suspend function to a coroutine body so a scope can launch it.
 */
package app.browser2

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import app.context.AppContext
import app.garbage.BookmarkQueries
import app.push2.Constants
import app.sync.BrowserSyncManager
import com.x.secret.browser.R
import com.x.secret.browser.push.service.ForegroundService
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.delay

suspend fun dynamicShortcutsCoroutine(activity: MainActivity?) {
    delay(1234L)
    ForegroundService.start(activity)
    // With no activity, the application context from AppContext stands in, so shortcuts can still
    // be built.
    val context: Context = activity ?: AppContext.get()
    // Failures while publishing shortcuts are ignored
    runCatching {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        val shortcutInfos = ArrayList<ShortcutInfo>()
        val info1 = BookmarkQueries.buildShortcut(R.string.app_name_vpn, R.drawable.ic_vpn_security, Constants.NEWS, context, "news")
        shortcutInfos.add(info1)
        val info2 = BookmarkQueries.buildShortcut(R.string.downloads, R.drawable.ic_download, Constants.DOWNLOAD, context, "download")
        shortcutInfos.add(info2)
        val info3 = BookmarkQueries.buildShortcut(R.string.bookmarks, R.drawable.ic_bookmark, Constants.LIBRARY, context, "libri")
        shortcutInfos.add(info3)
        val info4 = BookmarkQueries.buildShortcut(R.string.scan, R.drawable.ic_scan, Constants.SCAN, context, "scan")
        shortcutInfos.add(info4)
        // setDynamicShortcuts replaces the app's whole dynamic set with these four, in the order
        // added; any exception in building or publishing is swallowed by runCatching.
        shortcutManager.setDynamicShortcuts(shortcutInfos)
    }
    // Sync starts after this second pause whether or not the shortcuts were published.
    delay(1234L)
    BrowserSyncManager.startSync()
}

/** Publishes the launcher shortcuts, as a coroutine body for a scope's launch. */
class DynamicShortcutsCoroutine(
    private val activity: MainActivity?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The given scope is ignored; the body only forwards the activity.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = dynamicShortcutsCoroutine(activity)
}
