package app.browser2

import app.core.AuthSyncManager
import app.core.KeyValueStore
import com.x.secret.browser.db.BrowserDB

/**
 * Before the main screen closes from the exit dialog: with "clear browsing records" ticked
 * (clear_browser_records_key) the current user's whole browsing history is deleted.
 */
object PreFinishJob {
    fun run() {
        if (KeyValueStore.getBoolean("clear_browser_records_key", false)) {
            BrowserDB.getInstance().historyDao().deleteByUinBeforeTime(0L, AuthSyncManager.getUserId())
        }
    }
}
