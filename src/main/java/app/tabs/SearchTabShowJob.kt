/*
 * Waits 200 ms, then, if the fragment's activity still exists and is neither finishing nor
 * destroyed, activates the search bar and refreshes the fragment's data.
 */
package app.tabs

import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

suspend fun SearchTabShowJob(fragment: SearchTabFragment) {

    delay(200)

    // The check runs after the delay because the screen can close while waiting; the binding is
    // reached only once it passes.
    val activity = fragment.activity ?: return
    if (activity.isDestroyed || activity.isFinishing) return
    fragment.requireBinding().searchBar.activate()
    fragment.refreshData()
}

/** The coroutine body that SearchTabFragment starts with launch(block = SearchTabShowJob(this, null)). */
fun SearchTabShowJob(fragment: SearchTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    SearchTabShowJob(fragment)
}
