/*
 * Waits one second, stores connectivity in isOnline, then fetches news or shows the no-network
 * page.
 */
package app.browser.news

import app.push.WifiStateChecker
import kotlinx.coroutines.delay

internal suspend fun DownloadActivityAdapter.NetworkCheckCoroutine() {
    delay(1000)
    isOnline = WifiStateChecker.isOnline(this)
    if (isOnline) {
        fetchNews()
    } else {
        updateState(NewsPage.NO_NETWORK)
    }
}
