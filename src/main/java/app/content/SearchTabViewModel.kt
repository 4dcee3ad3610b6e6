package app.content

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of the search tab: the search-history words shown as chips, and the suggestion search
 * that runs for the text being typed.
 */
class SearchTabViewModel : ViewModel() {
    /** The running suggestion search; a new query cancels it first. */
    var searchJob: Job? = null

    /** Search-history words, newest first; the tab rebuilds its chips on each new list. */
    val searchFlow = MutableStateFlow<List<String>>(emptyList())

    /** Stops the running suggestion search when the tab is shown again or refreshed. */
    fun reset() {
        searchJob?.cancel()
        searchJob = null
    }
}
