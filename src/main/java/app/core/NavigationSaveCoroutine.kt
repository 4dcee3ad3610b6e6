/*
 * Replaces navigation rows on the IO dispatcher: deletes by AuthSyncManager.getUserId(), writes
 * the list, then signals "NavigationUpdate".
 */
package app.core

import app.core3.BooleanSetting
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveNavigation(list: List<Any?>) = withContext(Dispatchers.IO) {
    BrowserDB.getInstance().navigationDao().deleteById(AuthSyncManager.getUserId())
    BrowserDB.getInstance().navigationDao().replaceAll(list)
    // Unlike saveDbList, this emit runs on the IO dispatcher, not Main.
    FlowBus.emit("NavigationUpdate", BooleanSetting(false))
}

/** NavigationManager's form: replaces the current user's speed dial with [list]. */
suspend fun NavigationSaveCoroutine(list: List<Any?>) = saveNavigation(list)
