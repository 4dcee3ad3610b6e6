/*
 * Waits 200 ms, then activates the SearchTabFragment's search bar and puts the given word into its
 * search view. It skips both steps when the fragment is detached or its activity is finishing.
 */
package app.tabs

import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import app.ui.binding.TabBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

/**
 * 选中搜索词协程
 */
suspend fun SelectSearchWordCoroutine(
    fragment: SearchTabFragment,
    value: String
) {
    // The delay comes before the activity check, so the fragment's state is judged after the wait.
    delay(200)
    val activity = fragment.activity ?: return

    if (!activity.isDestroyed && !activity.isFinishing) {
        val binding = SearchTabFragment.requireBinding(fragment)
        binding.searchBar.activate()

        val searchView = (fragment.boundBinding!! as TabBinding).searchView
        searchView.setSelectWord(value)
    }
}

/** The coroutine body that SearchTabFragment starts with launch(block = SelectSearchWordCoroutine(this, word, null)). */
fun SelectSearchWordCoroutine(fragment: SearchTabFragment, value: String, completion: Any?): suspend CoroutineScope.() -> Unit = {
    SelectSearchWordCoroutine(fragment, value)
}
