/*
 * While the fragment is at least STARTED, watches the URL state and keeps isActivated in step with
 * whether the trimmed URL starts with one of SEARCH_PREFIXES, ignoring case.
 */
package app.tabs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal suspend fun searchTabStartedCollector(fragment: SearchTabFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // This is created anew each time the block restarts, so the first URL seen after every
        // return to STARTED cannot activate.
        val isFirstObservation = Ref.BooleanRef().apply { element = true }
        fragment.viewModel.urlState.collect { url ->
            val trimmed = url.trim()
            if (SearchTabFragment.SEARCH_PREFIXES.any {
                    trimmed.startsWith(it, ignoreCase = true)
                }
            ) {
                val isActivated = fragment.viewModel.isActivated.value
                // For example, a matching URL that arrives first leaves isActivated as it was,
                // while the same URL emitted later sets it to true.
                if (!isActivated && !isFirstObservation.element) {
                    fragment.viewModel.isActivated.value = true
                }
            } else {
                // A URL that does not match clears the flag every time, including on the first
                // emission.
                fragment.viewModel.isActivated.value = false
            }
            isFirstObservation.element = false
        }
    }
}

/** The coroutine body that SearchTabFragment starts with launch(block = SearchTabStartedCollector(this, null)). */
fun SearchTabStartedCollector(fragment: SearchTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    searchTabStartedCollector(fragment)
}
