package app.browser.ui

import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The browser menu's "exit": closes every open screen of the app. */
class CleanerState {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            ActivityUtils.finishAllActivities()
        }
    }
}
