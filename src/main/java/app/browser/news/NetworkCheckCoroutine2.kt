/*
 * Waits one second and checks network availability. If a network is available, it refreshes the
 * view model and reloads the list. Otherwise it shows the no-network page. NetworkCheckCoroutine2
 * wraps this as a block for launch.
 */
package app.browser.news

import app.news.NewsViewModel
import app.news.model.NewsPage
import app.push.WifiStateChecker
import com.x.secret.browser.ui.news.NewsItemFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun networkCheck(fragment: NewsItemFragment) {
    delay(1000L)
    // The result is stored on the fragment before it is read back, so the field and this decision
    // always agree.
    fragment.isNetworkConnected = WifiStateChecker.isNetworkAvailable(fragment.context)
    val isConnected = fragment.isNetworkConnected
    if (isConnected) {
        val vm = fragment.viewModel
        (vm as NewsViewModel).refresh()
        fragment.reloadList()
    } else {
        fragment.showLoadState(NewsPage.NO_NETWORK)
    }
}

/** The coroutine body NewsItemFragment starts with launch(block = NetworkCheckCoroutine2(this)). */
fun NetworkCheckCoroutine2(fragment: NewsItemFragment): suspend CoroutineScope.() -> Unit = {
    networkCheck(fragment)
}
