package app.content

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of the search tab: the search-history words shown as chips, and the suggestion search
 * that runs for the text being typed.
 */
class SearchTabViewModel : ViewModel() {
    /** The running suggestion search; a new query cancels it first. */
    var searchJob: Job? = null

    /**
     * Search-history words, newest first; the tab rebuilds its chips on each list sent, even one
     * equal to the last. A new collector first gets the last list again (which the chip builder,
     * FlowEmitter kind 3, skips as already shown).
     */
    val searchFlow = MutableSharedFlow<List<String>>(replay = 1).apply { tryEmit(emptyList()) }

    /** Suggestions for the text being typed (SuggestionFetcher), one row each in the suggestion list. */
    val suggestFlow = MutableStateFlow<List<String>>(emptyList())

    /** The address typed in the search field. */
    val urlState = MutableStateFlow("")

    /** Set while the typed text starts like an address (one of the search tab's prefixes). */
    val isActivated = MutableStateFlow(false)

    /**
     * Stops the running suggestion search when the tab is shown again or refreshed, and empties the
     * suggestions, so the same words found again for new text are shown again.
     */
    fun reset() {
        searchJob?.cancel()
        searchJob = null
        suggestFlow.value = emptyList()
    }
}
