package app.tabs

import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import kotlinx.coroutines.delay

suspend fun SearchTabShowJob(fragment: SearchTabFragment) {

    delay(200)

    // After 200 ms, skip the work if the activity is gone or finishing.
    val activity = fragment.activity ?: return
    if (activity.isDestroyed || activity.isFinishing) return
    fragment.requireBinding().searchBar.activate()
    fragment.refreshData()
}
