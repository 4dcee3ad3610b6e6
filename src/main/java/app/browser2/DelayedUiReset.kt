package app.browser2

import app.background.TabManager
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.delay

object DelayedUiReset {

    // Waits briefly, then adds the tab.
    suspend fun run() {
        // Cancelling during this 300 ms pause skips adding the tab.
        delay(300)
        TabManager.addSearchTab(null)
    }

    // After a resume of the main screen: the refresh that the resume's ad check has read is
    // handled, so the next resume does not count it again.
    suspend fun run(activity: MainActivity) {
        delay(300)
        activity.refreshPending = false
    }
}
