package app.dispatch

import app.content.SearchTabViewModel
import app.content.SuggestionFetcher
import app.core.AppUiUtilsKt
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import com.x.secret.browser.ui.story.main.widget.SwipeBackLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * kind picks one of several unrelated jobs, and target must have the type that branch casts to, or
 * run throws ClassCastException. Any kind other than 6 is handled as a SwipeBackLayout.
 */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val fragment = target as SearchTabFragment
                // Drops any still-queued posting of this same instance before the search starts.
                fragment.handler.removeCallbacks(this)
                val vm = fragment.getViewModel() as SearchTabViewModel
                val query = fragment.query
                // searchJob holds only the latest search, so the previous one is cancelled before
                // a new one starts for the current query.
                vm.searchJob?.cancel()
                vm.searchJob = AppUiUtilsKt.scope.launch(
                    kotlinx.coroutines.Dispatchers.IO,
                    block = SuggestionFetcher(query, vm, null) as suspend CoroutineScope.() -> Unit)
                return
            }
            else -> {
                val swipe = target as SwipeBackLayout
                if (swipe.pressed) {
                    swipe.pressed = false
                }
                return
            }
        }
    }
}
