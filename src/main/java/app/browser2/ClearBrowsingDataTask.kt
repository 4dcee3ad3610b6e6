/*
 * Clears the browsing data chosen in ClearBrowserDataActivity and drives its progress and result
 * screens. run shows the root view on the main thread, starts a fixed delay in the given scope,
 * derives a cutoff time from the selected option, then handles each ClearItem by matching its
 * title against string resources. After all items are handled it waits for the delay to end and
 * plays the cleared animation on the main thread, so the result screen never appears before the
 * delay finishes.
 */
package app.browser2

import app.context.AppContext
import app.background.TabManager
import app.background.StateEntry
import app.core.AuthSyncManager
import app.core.IconCache
import android.webkit.CookieManager
import android.webkit.WebStorage
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.ClearBrowserDataActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ClearBrowsingDataTask(
    private val activity: ClearBrowserDataActivity,
    private val items: List<ClearItem>
) {
    /**
     * Only the UI steps are switched to the main thread; the clearing itself runs on whatever
     * dispatcher the caller's coroutine uses.
     */
    suspend fun run(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            ShowRootViewJob.run(activity)
        }
        // Runs alongside the clearing so the progress stays visible for a minimum time
        val job = scope.launch { PostStartupDelayTask().run() }
        val now = System.currentTimeMillis()
        // Only data changed after this moment is cleared
        val cutoff = when (activity.selectedOption) {
            0 -> now - 3_600_000
            1 -> now - 86_400_000
            2 -> now - 604_800_000
            3 -> now - 2_419_200_000
            else -> 0L
        }
        // Items are handled in list order; an item whose title matches none of the strings below
        // is skipped.
        for (item in items) {
            if (item.title == activity.getString(R.string.zqxc)) {
                val filesDir = activity.getFilesDir()
                // listFiles returns null if the directory cannot be read, which leaves files null
                // and skips the loop. Names are matched with contains, so numbered files such as
                // STATE.parcel5 are included.
                val files = filesDir.listFiles()?.let { list ->
                    list.filter {
                        it.name.contains("STATE.parcel") || it.name.contains("STATE.screenshot")
                    }.toMutableList()
                }
                val cacheFiles = File(IconCache.iconDirectory).listFiles()
                files?.forEach { file ->
                    val ts = file.lastModified()
                    if (ts > cutoff) {
                        // Only screenshot files are deleted outright; parcel files go through TabStateFiles
                        // with the STATE.parcel key removed.
                        if (file.name.contains("STATE.parcel")) {
                            // If read returns null the file is left untouched; otherwise the
                            // bundle is written back under the same name.
                            val bundle = app.tabs.TabStateFiles.read(activity.getApplication(), file.name)
                            if (bundle != null) {
                                bundle.remove("STATE.parcel")
                            }
                            if (bundle != null) app.tabs.TabStateFiles.write(activity.getApplication(), bundle, file.name)
                        } else {
                            file.delete()
                        }
                    }
                }
                cacheFiles?.forEach { file ->
                    val ts = file.lastModified()
                    if (ts > cutoff) {
                        com.blankj.utilcode.util.FileUtils.delete(file)
                    }
                }
                withContext(Dispatchers.Main) {
                    FileCleanupJob().run()
                }
                // Web storage is cleared in full, without the cutoff.
                WebStorage.getInstance().deleteAllData()
            } else if (item.title == activity.getString(R.string.clear_history)) {
                // Argument order here is cutoff, then user id; the search history call below takes
                // them the other way round.
                BrowserDB.migrations.getInstance().historyDao()
                    .deleteByUinBeforeTime(cutoff, AuthSyncManager.getUserId())
            } else if (item.title == activity.getString(R.string.clear_recent_tab)) {
                // With no current tab this item does nothing. Otherwise only the entry at
                // currentIndex in the active mode's list survives, and the files of every other
                // tab in both lists are deleted.
                val currentTab = TabManager.currentTab
                if (currentTab != null) {
                    val secretMode = TabManager.secretMode
                    val secretTabs = TabManager.secretTabs
                    val normalTabs = TabManager.normalTabs
                    // The list of the active mode keeps only its current tab
                    var keptTabs = secretTabs
                    var currentEntry: StateEntry? = null
                    if (secretMode) {
                        // Example: in secret mode with three secret tabs and currentIndex 1,
                        // position 1 is kept and the other two lose their files, named by entry
                        // index, e.g. STATE.parcel5 and STATE.screenshot5 for index 5.
                        for (i in 0 until secretTabs.size) {
                            val entry = secretTabs[i]
                            if (i == TabManager.currentIndex) {
                                currentEntry = entry
                            } else {
                                val index = entry.index
                                File(AppContext.getApp().getFilesDir(), StringBuilder("STATE.parcel").append(index).toString())
                                    .also { if (it.exists()) it.delete() }
                                com.blankj.utilcode.util.FileUtils.delete(
                                    File(AppContext.getApp().getFilesDir(), StringBuilder("STATE.screenshot").append(index).toString())
                                )
                            }
                        }
                        for (entry in normalTabs) {
                            val index = entry.index
                            File(AppContext.getApp().getFilesDir(), StringBuilder("STATE.parcel").append(index).toString())
                                .also { if (it.exists()) it.delete() }
                            com.blankj.utilcode.util.FileUtils.delete(
                                File(AppContext.getApp().getFilesDir(), StringBuilder("STATE.screenshot").append(index).toString())
                            )
                        }
                        normalTabs.clear()
                    } else {
                        for (i in 0 until normalTabs.size) {
                            val entry = normalTabs[i]
                            if (i == TabManager.currentIndex) {
                                currentEntry = entry
                            } else {
                                val index = entry.index
                                File(AppContext.getApp().getFilesDir(), StringBuilder("STATE.parcel").append(index).toString())
                                    .also { if (it.exists()) it.delete() }
                                com.blankj.utilcode.util.FileUtils.delete(
                                    File(AppContext.getApp().getFilesDir(), StringBuilder("STATE.screenshot").append(index).toString())
                                )
                            }
                        }
                        for (entry in secretTabs) {
                            val index = entry.index
                            File(AppContext.getApp().getFilesDir(), StringBuilder("STATE.parcel").append(index).toString())
                                .also { if (it.exists()) it.delete() }
                            com.blankj.utilcode.util.FileUtils.delete(
                                File(AppContext.getApp().getFilesDir(), StringBuilder("STATE.screenshot").append(index).toString())
                            )
                        }
                        secretTabs.clear()
                        keptTabs = normalTabs
                    }
                    // The kept tab becomes the only entry, so the index resets to 0. If
                    // currentIndex pointed past the list, no entry was found and a fresh web tab
                    // is added at position 0 instead.
                    TabManager.currentIndex = 0
                    keptTabs.clear()
                    if (currentEntry != null) {
                        keptTabs.add(currentEntry)
                        TabManager.persistState()
                    } else {
                        TabManager.addWebTab(0, null)
                    }
                }
            } else if (item.title == activity.getString(R.string.clear_search_history)) {
                BrowserDB.migrations.getInstance().searchHistoryDao()
                    .deleteOlderThanTimestamp(AuthSyncManager.getUserId(), cutoff)
            } else if (item.title == activity.getString(R.string.clear_cookie)) {
                val cookieManager = CookieManager.getInstance()
                // Both removals pass no callback, and flush writes the cookie store to persistent
                // storage; cookies ignore the cutoff.
                cookieManager.removeSessionCookies(null)
                cookieManager.removeAllCookies(null)
                cookieManager.flush()
            }
        }
        // Waits out the rest of the three-second delay, so the animation starts no earlier than
        // that even when clearing is quick.
        job.join()
        withContext(Dispatchers.Main) {
            ShowClearDataAnimationTask(activity).run()
        }
    }
}
