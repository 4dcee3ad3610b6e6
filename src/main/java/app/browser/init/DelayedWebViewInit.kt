/*
 * Waits one second, then shows the activity's content only if WifiStateChecker reports a
 * connection.
 */
package app.browser.init

import com.x.secret.browser.ui.init.InitWebViewActivity
import app.push.WifiStateChecker
import kotlinx.coroutines.delay

internal suspend fun InitWebViewActivity.delayedWebViewInit() {
    delay(1000L)
    if (WifiStateChecker.isConnected(this)) {
        showContent()
    }
}
