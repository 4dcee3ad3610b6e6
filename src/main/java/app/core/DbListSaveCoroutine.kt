package app.core

import app.core3.BooleanSetting
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DB write completes before BooleanSetting(false) is emitted under "NavigationUpdate" (the
 * key the home page collects, so its speed dial reloads), and the emit runs on Main.
 */
suspend fun <T : Any?> saveDbList(list: List<T>) = withContext(Dispatchers.IO) {
    BrowserDB.getInstance().navigationDao().replaceAll(list)
    withContext(Dispatchers.Main) {
        FlowBus.emit("NavigationUpdate", BooleanSetting(false))
    }
}

/** NavigationManager's form: saves the built-in speed dial. */
suspend fun DbListSaveCoroutine(list: List<Any?>) = saveDbList(list)
