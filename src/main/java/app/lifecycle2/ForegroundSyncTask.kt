package app.lifecycle2

import app.sync.BrowserSyncManager

/** The sync a signed-in user gets when the app comes to the foreground: the browser data sync. */
internal fun ForegroundSyncTask() {
    BrowserSyncManager.startSync()
}
