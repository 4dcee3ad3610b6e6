/*
 * Deletes cached pages only when the CLEAR_BROWSER_CACHE flag is set, then deletes bookmarks and
 * entries and drops the saved news list. It then switches to the main dispatcher for
 * clearDataAndRestart, since that step dismisses a dialog and starts an activity.
 */
package app.tabs

import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.download.DownloadForegroundService
import app.core.KeyValueStore
import app.garbage.BookmarkQueries
import app.dialog.ConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears the stored browser data, then restarts the app on the main thread.
 */
private suspend fun clearBrowserCacheCoroutine(dialog: ConfirmDialog){
    if (KeyValueStore.getBoolean("CLEAR_BROWSER_CACHE", false)) {
        BrowserDB.getDb().cacheDao().let {
            BookmarkQueries.clearCache(it)
        }
    }

    BrowserDB.getDb().bookmarkDao()
        .let {
            BookmarkQueries.clearAll(it)
        }
    BrowserDB.getDb().entryDao().clearEntries()
    // BrowserDB.reset(true) runs only while the download foreground service reports that it is
    // running.
    if(DownloadForegroundService.isRunning())BrowserDB.reset(true)
    KeyValueStore.remove("news_latest_list")

    withContext(Dispatchers.Main) {
        clearDataAndRestart(dialog)
    }
}
