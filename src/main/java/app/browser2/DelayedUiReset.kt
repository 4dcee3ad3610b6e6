package app.browser2

import app.background.TabManager
import kotlinx.coroutines.delay

object DelayedUiReset {

    // Waits briefly, then adds the tab.
    suspend fun run() {
        // Cancelling during this 300 ms pause skips adding the tab.
        delay(300)
        TabManager.addSearchTab(null)
    }
}
