package app.tabs

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The suggestions found for the typed text (SearchTabViewModel.suggestFlow, filled by
 * SuggestionFetcher) go into the search page's suggestion list, which shows while there is text
 * and something matches it.
 */
internal suspend fun searchSuggestionCollector(fragment: SearchTabFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.viewModel.suggestFlow.collect { words ->
            val list = fragment.requireBinding().rvSuggestion
            (list.adapter as SearchSuggestionAdapter).submitList(words)
            list.visibility = if (words.isNotEmpty() && fragment.query.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}

/** The coroutine body that SearchTabFragment starts with launch(block = SearchSuggestionCollector(this, null)). */
fun SearchSuggestionCollector(fragment: SearchTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    searchSuggestionCollector(fragment)
}
