package app.core

import app.core3.BooleanSetting
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes the current user's rows before writing. The event is emitted on the IO thread.
 */
suspend fun saveNavigation(list: List<Any?>) = withContext(Dispatchers.IO) {
    BrowserDB.getInstance().navigationDao().deleteById(UserSession.getUserId())
    BrowserDB.getInstance().navigationDao().replaceAll(list)
    FlowBus.emit("NavigationUpdate", BooleanSetting(false))
}
